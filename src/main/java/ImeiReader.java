/**
 * class for imei reading from device
 */
public final class ImeiReader{
	//Keys for retrieving imei
	private static String[] imeiKeys={
		"com.nokia.mid.imei",
		"com.nokia.mid.IMEI",
		"com.nokia.IMEI",
		"phone.imei",
		"com.sonyericsson.imei",
		"imei",
		"com.lge.imei",
		"com.nokia.imei",
		"com.siemens.imei",
		"com.motorola.imei",
		"IMEI",
		"com.samsung.imei",
		"com.motorola.IMEI",
		"com.siemens.IMEI",
		"microedition.deviceid.imei"
	};
	/**
	 * Retrieves imei from keys
	 * @return imei
	 */
	public static String getImei(){
		// Tries the vendor keys in order and stops at the first non-null property; returns "" if
		// no key exists.
		String result="";
		//For each key in keys list
		for(int i=0;(result.equals(""))&&(i<imeiKeys.length);i++){
			String imei=System.getProperty(imeiKeys[i]);
			//IMEI not equals to "" if founded
			if(imei!=null) result=imei; else result="";
		}
		return result;
	}
}
