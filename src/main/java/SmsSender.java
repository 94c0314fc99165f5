import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender
{
	// time of the last sent message:
	private static long lastSendTime=0;
	
	/** 
	 * send sms message
	 * 
	 * @param sNumber phone number that the sms will be send to
	 * @param sMsg sms message
	 * @return 1 - operation succeeded, 0 - fail
	 *  
	 * please note, the app will not be allowed to send two sms messages in less than 10 seconds,
	 * sendSms will return 0 in this case. send needs to wait some time between sending attempts
	 */
	public static int sendSms(String sNumber,String sMsg)
	{
		// don't allow two messages in less than 10 sec
		if((System.currentTimeMillis()-lastSendTime)<10000)
			return 0;
		
		MessageConnection c = null;
		try
		{
		    String connection = "sms://" + sNumber;
		    c = (MessageConnection)Connector.open(connection) ;
		             
		    //Create the message     
		    TextMessage m = (TextMessage)c.newMessage(MessageConnection.TEXT_MESSAGE);        
		    m.setAddress(connection);
		    m.setPayloadText(sMsg);  
		     
		    //Send the message
		    c.send(m);
		    c.close();
		} 
		catch(Throwable t) 
		{
			// Any failure, including a refused permission, returns 0 without updating
			// lastSendTime, so a retry is not delayed. An open connection is closed.
			try{ if(c!=null) c.close(); }catch(Throwable t2){}
			return 0;
		}
		
		// The timestamp is set only after a successful send.
		lastSendTime=System.currentTimeMillis();
		return 1;
	}
}
