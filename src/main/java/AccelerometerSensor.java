import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.sensor.ChannelInfo;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.MeasurementRange;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorInfo;
import javax.microedition.sensor.SensorManager;

/**
 * If several sensors report acceleration, the settings of the last one found are kept.
 */
public final class AccelerometerSensor implements DataListener{
	private SensorConnection connection;
	private int[] values;
	private String[]channelNames;
	private String url;
	private int channelCount;
	private int dataType;
	private double minValue;
	private double maxValue;
	private volatile boolean ready;
	public AccelerometerSensor(){
		//If sensor API is supported
		if(System.getProperty("microedition.sensor.version")!=null) {
			initSensor();
		}
	}
	/**
	 * Returns the value of accelerometer channel
	 * @param channelName name of channel
	 * @return value of accelerometer
	 */
	public final int getValue(String channelName){
		// Reset so the caller waits for a fresh batch from dataReceived.
		ready=false;
		int value=0;
		//If sensor API is supported
		if(System.getProperty("microedition.sensor.version")!=null) {
			//Waiting for data, if the sensor connection was opened
			while (!ready&&connection!=null){}
			for(int i=0;i<channelCount;i++){
				//If channel is current accelerometer
				if(channelNames[i].equals(channelName))
				//Returning value of accelerometer
				value=values[i];
			}
		}
		return value;
	}
	//Inits the sensor object
	private void initSensor(){
		//Creating array of sensors
		SensorInfo[] sensors=SensorManager.findSensors(null,null);
		//If there are sensors
		if (sensors!=null&&sensors.length!=0){
			for(int i=0;i<sensors.length;i++){
				String quantity=sensors[i].getQuantity().toLowerCase();
				//If device has accelerometer sensor
				if(quantity.startsWith("accel")){
					//Getting value of array element
					SensorInfo sensor=sensors[i];
					//Get url of accelerometer
					url=sensor.getUrl();
					ChannelInfo[] channels=sensor.getChannelInfos();
					channelCount=channels.length;
					values=new int[channelCount];
					channelNames=new String[channelCount];
					// The data type and range of the first channel apply to all channels.
					dataType=channels[0].getDataType();
					MeasurementRange range=channels[0].getMeasurementRanges()[0];
					minValue=range.getSmallestValue();
					maxValue=range.getLargestValue();
					//Scroll all channels
					for(int c=0;c<channelCount;c++){
						channelNames[c]=channels[c].getName();
					}
				}
			}
			//If an accelerometer was found
			if(url!=null) try{
				//Setting connection to get data when it sent
				connection=(SensorConnection)Connector.open(url);
				// A buffer size of 1 delivers each sample as it arrives.
				connection.setDataListener(this,1);
			}catch(IOException e){e.printStackTrace();}
		}
	}
	/**
	 * Receiver of data from connection
	 */
	public final void dataReceived(SensorConnection con,Data[] data,boolean isDataLost){
		//For each data value
		for(int d=0;d<data.length;d++){
			//For each channel
			for(int c=0;c<channelCount;c++){
				//Getting the name of channel
				String channelName=data[d].getChannelInfo().getName();
				//If channel is current acceerometer
				if(channelName.equals(channelNames[c])){
					//Value of accelerometer
					double value=0;
					//If data is integer
					if(dataType==ChannelInfo.TYPE_INT){
						// Only the first value of each batch is used.
						value=data[d].getIntValues()[0];
					//If data is double
					} else if(dataType==ChannelInfo.TYPE_DOUBLE){
						value=data[d].getDoubleValues()[0];
					}
					//Putting the value to internal storage
					values[c]=(int)((value>=0)?(value*1024d/maxValue):(value*(-1024d)/minValue));
				}
			}
		}
		// Releases the waiting getValue.
		ready=true;
	}
}
