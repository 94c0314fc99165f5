/**
 * Thrown by BluetoothComm.handleCommand: 6 for a server number outside the last search, 4101 when
 * Bluetooth is off. Unchecked, since handleCommand declares no throws.
 */
public class BluetoothException extends RuntimeException{
	//Error code
	private int code;
	/**
	 * errorCode is stored as given, with no check of its range.
	 */
	public BluetoothException(int errorCode, String message){
		super(message);
		code=errorCode;
	}
	/**
	 * Returns the error code
	 * @return code
	 */
	public final int getCode(){
		return code;
	}
}
