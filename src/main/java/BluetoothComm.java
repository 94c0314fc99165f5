import java.util.Enumeration;
import java.util.Vector;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.LocalDevice;

/**
 * Wraps the Bluetooth server, service search and client roles behind string commands; mode decides
 * which role send, receive and disconnect act on.
 */
public class BluetoothComm{
	//Server
	private BluetoothServer server;
	//Searcher
	private BluetoothServiceFinder searcher;
	//Client
	private ConnectThread client;
	//Result buffer for command handle
	private String result;
	//Received data
	private String received;
	//List of devices that was discovered
	private Vector devices=new Vector();
	//Enumeration of all discovered devices
	private Enumeration deviceEnumeration=null;
	//The mode of operation: 0 - none, 1 - server, 2 - client
	private int mode=0;
	//The name fo the client for communication
	private String clientName="";
	//Number of discovered devices
	private int deviceCount=0;
	/**
	 * Handles commands from main midlet
	 * @param cmd The command
	 * @param val The value
	 * @return result The result
	 */
	public final String handleCommand(String cmd, String val){
		// API version 1.0 has no isPowerOn, so there a BluetoothStateException from getLocalDevice
		// is taken to mean the radio is off.
		boolean isStarted;
		//Checking whether bluetooth is on


		if(LocalDevice.getProperty("bluetooth.api.version").equals("1.0")) {
			try {
				LocalDevice.getLocalDevice();
				isStarted=true;
			} catch (BluetoothStateException ex1) {
				isStarted=false;
			}
		} else isStarted = LocalDevice.isPowerOn();
		if(isStarted)
		{
			if(cmd.equals("server")||cmd.equals("s")){
				//If mode is none
				if(mode==0){
					//Setting server mode
					mode=1;
					//If value is empty
					if(val.equals(""))
						//Create new server with default name
						server=new BluetoothServer();
					else
						//Create new server with desired name
						server=new BluetoothServer(val);
					//Start server
					server.start();
					//Setting listener of server
					server.setListener(new CommListener(this));
					// Cleared before waiting so the buffer only collects data from this session,
					// which CommListener appends to.
					received="";
					//Waiting for connection
					while (server.state==-1){}
					//If server failed to start
					if(server.state==1)result="";
					else
					//Returning the server name
					result=server.serviceName;}

			}else if(cmd.equals("servers")||cmd.equals("ss")){
				//If mode is none
				if(mode==0){
					// The value "search" runs a new search; any other value returns the next name
					// from the last search, and "" once all names are used.
					//If command is search
					if(val.toLowerCase().equals("search")){
						//Create server finder
						searcher=new BluetoothServiceFinder();
						//Start finding
						searcher.start();
						String[] strings=searcher.discoverServiceNames();
						// Reset first so that a search returning null leaves nothing to enumerate or
						// connect to.
						deviceEnumeration=null;
						//Destroy last vector
						devices=null;
						deviceCount=0;
						//If string is not null
						if(strings!=null){
							//Number of devices
							deviceCount=strings.length;
							//For each discovered device
							for(int i=0;i<deviceCount;i++){
								//Adding the name of device to vector
								if(devices==null) devices=new Vector();
								devices.addElement(strings[i]);
							}
							//If vector is not null
							if(devices!=null) 
								//Take enumeration
								deviceEnumeration=devices.elements();
						}
					}
					//If enumeration not null and has more elements
					if((deviceEnumeration!=null)&&(deviceEnumeration.hasMoreElements())){
						//Getting next name
						result =(String)deviceEnumeration.nextElement();
					} else result="";
				}
			}else if(cmd.equals("client")||cmd.equals("c")){
				//If mode is none
				if(mode==0){
					// Accepts "2" or "2.7"; an unparseable value stays 0. The index must be below
					// the deviceCount of the last search.
					String numberString=val.trim();
					int numberInt=0;
					try{
						numberInt=Integer.parseInt(numberString);
					}catch(NumberFormatException e){
						try{
							//If setted "strange" value
							numberInt=(int)Float.parseFloat(numberString);
						}catch(NumberFormatException ex2){}
					}
					//If client number is out of range
					if((numberInt<0)||(numberInt>=deviceCount)) throw new BluetoothException(6, "Invalid number of server");
					//Setting mode=client
					mode=2;
					//If no client name is set
					if(clientName.equals(""))
						//Connecting to service in search list
						client=new ConnectThread(searcher.getService(numberInt));
					else
						//Connectin to service in search list with desired name
						client=new ConnectThread(searcher.getService(numberInt),clientName);
					//Trying to connect
					client.start();
					//Setting client listener
					client.listener=new CommListener(this);
					received="";
					//Waiting for connection
					while (client.status==-1){}
					//If client is not connected
					if(client.status==1) result="";
					else
					//Returning the client name
					result=client.name;}
				//If setting client name
			} else if(cmd.equals("clientname")||cmd.equals("cn")){
				//Setting desired name of client
				clientName=val;
				result="";
			//If send data
			} else if(cmd.equals("send")){
				//If mode not none
				if(mode!=0){
					// The outgoing line is "name:value\n", named by the server service name or the
					// client name, and is also returned to the caller.
					result=((mode==1)?server.serviceName:client.name)+":"+val+"\n";
					//If client mode
					if(mode==2){
						//If channel ready
						if(client.channel!=null)
							//Sending 
							client.channel.send(result);
					//If server mode
					} else if(mode==1)
						//Sending to all connections
						for(int i=0;i<BluetoothServer.connectionCount;i++){
							// Connection slots may be empty.
							if(server.connections[i]!=null)
								server.connections[i].send(result);
						}
				}
			//If receive
			} else if(cmd.equals("receive")||cmd.equals("rec")){
				// Receive drains the buffer: it returns all text gathered since the last read and
				// clears it.
				result=received;
				received="";
			//If disonnect
			} else if(cmd.equals("disconnect")||cmd.equals("d")){
				//If we not disconnected
				if(mode!=0){
					//Now are disconnected
					mode=0;
					//Disconnecting
					if(client!=null) client.close();
					// Disconnect also returns any unread data.
					if(server!=null) server.shutdown();
					result=received;
					received="";
				}
			}
			// For unknown commands or a blocked mode, result keeps its previous value.
			return result;
		} else {//If bluetooth not started
			result = "";
			throw new BluetoothException(4101, "Bluetooth is power off");
		}
	}
	/**
	 * Static accessors let CommListener reach the private mode and buffer.
	 */
	static int getMode(BluetoothComm obj){
		return obj.mode;
	}
	static String getReceived(BluetoothComm obj){
		return obj.received;
	}
	static void setReceived(BluetoothComm obj, String val){
		obj.received=val;
	}
	//Calculate arccosine
	public static double acos(double x)
	{
		double y = asin(x);
		if (y==Double.NaN) return y;
		// acos(x) = pi/2 - asin(x); for example acos(0) = pi/2.
		y = 1.5707963267948966 - y;
		return y;
	}
	//Calculate arcsine
	public static double asin(double x)
	{
		double y = 0.0;
		// x is out of range
		if (x < -1.0 || x > 1.0) return Double.NaN;

		if (x == -1.0) return -1.5707963267948966;
		if (x == 1.0) return 1.5707963267948966;

		// asin(x) = atan(x / sqrt(1 - x*x)); for example 0.5 / 0.866 = 0.577, whose atan is pi/6.
		// The endpoints are returned earlier because the denominator would be zero.
		y = x / Math.sqrt(1.0 - x*x);
		y = atan(y);
		return y;
	}

	public static double atan(double x)
	{
		boolean negate = false;
		boolean complement = false;

		int i = 0;
		double temp = 0.0;
		double y = 0.0;

		// atan(-x) = -atan(x), so only x >= 0 is handled below.
		if(x<0)
		{
			x = -x;
			negate = true;
		}
		// atan(x) = pi/2 - atan(1/x), which keeps x within [0, 1].
		if(x>1)
		{
			x = 1/x;
			complement = true;
		}
		//Reducing the argument by 30 degrees until it is below tan(15)
		while (x>0.2617993877991494)
		{
			// Uses atan(x) = pi/6 + atan((x*sqrt(3) - 1) / (x + sqrt(3))); the loop bound is
			// pi/12.
			temp = x * 1.7320508075688772;
			temp -= 1.0;
			x += 1.7320508075688772;
			x = temp * (1.0 / x);
			++i;
		}
		y = x*x;
		// Rational approximation that is only used on the reduced range.
		temp = y + 1.4087812;
		temp = 0.55913709 / temp;
		temp += 0.60310579;
		temp -= (y*0.05160454);
		y = temp*x;
		while (i>0)
		{
			// Adds back pi/6 for each reduction step.
			y += 0.5235987755982988;
			--i;
		}
		if (complement) y = 1.5707963267948966 - y;
		if (negate) y = -y;
		return y;
	}
	public static double exp(double x)
	{
		// Sums the first 49 Taylor terms. A negative x is computed as 1/exp(|x|) so that every
		// term stays positive.
		if(x == 0.0) return 1.0;

		boolean negate = false;	
		double y = 1.0;

		if (x<0)
		{	
			negate = true;
			x =-x;
		}

		double d1 = x;
		long i;
		for( i = 2; i < 50; i++ )
		{	
			y += d1;
			d1 *= x;
			d1 /= i;
		} 	
		if( negate )
			y = 1.0 / y;

		return y;
	}


	private static double lnSeries(double x) 
	{
		if (x<=0.0) return Double.NaN;

		double y = 0.0;
		int iter = 0;

		// Doubles x until it exceeds 1, counting the steps; one step is then undone, so x ends in
		// (0.5, 1]. For example 0.25 gives x = 1 and iter = 2.
		while(x > 0.0 && x <= 1.0)
		{
			x = x*2.0;
			iter++;
		} 
		x/=2.0;
		iter--;

		// ln(x) = 2 * atanh((x-1)/(x+1)), summed over odd powers.
		double den = (x-1)/(x+1);
		double d1 = den;
		double d2 = den;
		double d1square = d1*d1;
		for(int j = 1; j<50; j+=2)
		{
			y += (d2)/j;
			d2 *= d1square;
		}
		y *= 2.0;

		// Removes ln 2 once per doubling; for 0.25 that gives -2 ln 2.
		for(int i=0; i<iter; i++)
			y += -0.6931471805599453;

		return y;
	}

	public static double ln(double x)
	{
		if (x<=0.0)	return Double.NaN;
		if(x==1.0) return 0.0;
		// lnSeries is fed values in (0, 1], so for x > 1 it uses ln(x) = -ln(1/x).
		if(x > 1.0)
		{
			x = 1.0 / x;
			return -lnSeries(x);
		} 
		return lnSeries(x);
	}
	// W/o actual throws of exceptions
	public static double pow(double x, double y)
	{
		if(y==0.0) return 1.0;
		if(y==1.0) return x;
		if(x==0.0) return (y<0.0)?Double.POSITIVE_INFINITY:0.0;
		if(x==1.0) return 1.0;  

		// Integer exponents use repeated multiplication, for example pow(2, -3) builds 8 and then
		// returns 1/8. Other exponents need a positive base and use exp(y ln x).
		long lPowY = (long) ( Math.floor(y) );
		boolean bIsInt = y == lPowY;

		if( bIsInt )
		{
			boolean bReverse = false;

			if( y < 0.0 )
			{
				bReverse = true;
			}

			double base = x;
			for( long i = 1; i < (bReverse ? -lPowY : lPowY); i++ )
			{
				x *= base;
			}

			if( bReverse )
			{
				x = 1.0 / x;
			}
		}
		else if( x > 0.0 )
		{
			return exp(y * ln(x));
		}
		else
		{
			return Double.NaN;
		}

		return x;
	}

}
