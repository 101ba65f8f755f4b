/*
 * Main smart-lock screen: it scans for Wi-Fi access points whose SSID starts with "Lock", joins
 * the chosen one through a network request and exchanges text commands with the lock over a shared
 * TcpClient. Picking a list entry binds the process to that network, puts the SSID into textview4
 * and loads any saved password from the lock_tab table. From then on textview4 is both the
 * selected lock name and the database key. Buttons create the static TcpClient on first use and
 * send command strings from pool threads. Text arriving in "tcpClientReceiver" broadcasts is
 * passed to MyHandler on the main thread, which turns it into status lines and, on a successful
 * open, saves the lock's password. Menu items open other screens or close the connection and end
 * the process.
 */
package com.mivolia.smart_lock1;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PatternMatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.mivolia.smart_lock.Smart_lock_Dcode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Smart_lock_Main  extends AppCompatActivity{
	private Button btn,btn1,btn2,btn3,btn4,btn5;
	private EditText editText,editText1;
	private CheckBox checkBox1;
	/**
	 * Cached after the first press of button6, so later presses start Smart_lock_key with the same
	 * Intent object.
	 */
	public Intent intent;

	//sqlite
	private static String DB_NAME = "lock_db";
	/**
	 * Opened once in onCreate; every dbXxx method and locknameisexist work through the db handle
	 * taken from it.
	 */
	private dbHelper dbHelper;
	private SQLiteDatabase db;
    /**
     * Shared by the query methods; each one reassigns it and closes it before returning.
     */
    private Cursor cursor;
	/**
	 * The same list instance backs the scan adapter; getListData clears and refills it on every
	 * call and returns it.
	 */
	private ArrayList<String> list=new ArrayList<String>();
	private ArrayList<Map<String,Object>> data;
	private Map<String,Object> item;
	private String selId;
	private ListView listview1,listview;
	private SimpleAdapter listAdapter;
	private TextView textview,textview4;
	private TextView TextView1;
 
	//弹出按钮菜单栏参数
	public static int menu_chice=0;
	
	/**
	 * Static, so the single lock connection is reachable through the class name and survives as
	 * long as the process does. Null means no connection. The buttons create it lazily, while
	 * selecting a new network, onDestroy and the exit menu item close it and reset it to null.
	 */
	public static TcpClient tcpClient;
	
	/**
	 * Set near the end of onCreate; the scan adapters, the polling runnable and the menu intents
	 * use it as their Context.
	 */
	public static Context context ;
	
	/**
	 * Runs both the TcpClient itself and the short sender tasks, so the pauses between commands
	 * never run on the main thread.
	 */
	private ExecutorService exec = Executors.newCachedThreadPool();
	
	private MyBroadcastReceiver myBroadcastReceiver = new MyBroadcastReceiver();
	
	/**
	 * Built while the activity is being constructed on the main thread, so handleMessage runs
	 * there and may touch views.
	 */
	private final MyHandler myHandler = new MyHandler(this);

	private MyBtnClicker myBtnClicker = new MyBtnClicker();


	private static final int PERMISSIONS_REQUEST_CODE_ACCESS_FINE_LOCATION = 1000;

	
	private WifiManager mWifiManager = null;
	/**
	 * Created in onCreate on the main thread; it runs mMainRunnable and receives the Wi-Fi
	 * NetworkCallback, so both may update the UI.
	 */
	private Handler mMainHandler;
	private List<ScanResult> mScanResultList;
	private WifiConfiguration mWifiConfiguration;
	private static final int WIFICIPHER_NOPASS = 0;
	private static final int WIFICIPHER_WEP = 1;
	private static final int WIFICIPHER_WPA = 2;

	/**
	 * Wait-for-Wi-Fi loop: while Wi-Fi is off it reposts itself every 1000 ms; once Wi-Fi is on it
	 * starts a scan, waits 200 ms and shows whatever getListData returns. startScan only begins an
	 * asynchronous scan, so the list can hold results the system kept from an earlier scan.
	 */
	private Runnable mMainRunnable = new Runnable() {
		@Override
		public void run() {
			if(mWifiManager.isWifiEnabled()) {
				mWifiManager.startScan();
				try {
					// This sleep runs on the main thread, because the runnable is posted to
					// mMainHandler.
					Thread.sleep(200);
				} catch (InterruptedException e) {
				}
				final ArrayAdapter<String> arrayAdapter=new ArrayAdapter<String>(
						context, android.R.layout.simple_expandable_list_item_1,
						getListData());
				listview1.setAdapter(arrayAdapter);
				
			}else {
				// Reposting is the only way the loop continues; when Wi-Fi comes on it stops after
				// filling the list once.
				mMainHandler.postDelayed(mMainRunnable, 1000);
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//加入异常捕获提示功能
		MyCatchException crash=MyCatchException.getInstance();
		// Set up before the layout is inflated, so it is already in place for everything that
		// follows in onCreate.
		crash.init(getApplicationContext());

		setContentView(R.layout.smart_lock_main);


		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setHomeAsUpIndicator(R.drawable.lock3_x1);
 
		mWifiManager = (WifiManager)this.getSystemService(Context.WIFI_SERVICE);
		// A no-argument Handler binds to the current thread's looper, here the main thread.
		mMainHandler = new Handler();

		
		editText = findViewById(R.id.editText1);
		editText1 = findViewById(R.id.editText2);
		checkBox1 = findViewById(R.id.checkBox81);

		btn = findViewById(R.id.button81);
		btn1 = findViewById(R.id.button2);
		btn2 = findViewById(R.id.button3);
		btn3 = findViewById(R.id.button4);
		btn4 = findViewById(R.id.button5); 
		btn5 = findViewById(R.id.button6); 
		textview=findViewById(R.id.textView3);
		TextView1=findViewById(R.id.textView1);
		textview4 = findViewById(R.id.textView4);
		listview1=findViewById(R.id.listView0);
		
		//打开数据库
		dbHelper=new dbHelper(Smart_lock_Main.this, DB_NAME, null, 1);
		// Version 1 is passed to dbHelper; the returned handle stays open for the life of the
		// activity.
		db=dbHelper.getWritableDatabase();
		data = new ArrayList<Map<String, Object>>();
		
		// Starting checked means dbAdd and dbUpdate store the typed password unless the user
		// unchecks the box, in which case an empty password is stored.
		checkBox1.setChecked(true); 
		editText.setText(""); 
		editText1.setText("");
 
		listview1.setOnItemClickListener(new ListView.OnItemClickListener()
		{   
            @SuppressLint({ "NewApi", "MissingPermission" })
			@Override  
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)//setOnItemClickListener的参数很多 
		 {  
				// The first entry is the placeholder that getListData always puts at index 0, so
				// tapping it does nothing.
				if(!parent.getItemAtPosition(position).toString().equals("上下滑动"))
			{
				
			if(mWifiManager.isWifiEnabled() )
			{
              // Any old connection is dropped before switching networks. The 2 s sleep blocks the
              // main thread to give closeSelf time to finish before the field is cleared.
              if(tcpClient !=null){
            		try {

                        tcpClient.closeSelf();
                        Thread.sleep(2000);


                    } catch (InterruptedException e) {

                    }
            		tcpClient=null;

            	}
				
				String myssidname = parent.getItemAtPosition(position).toString();

				// The SSID is used as a prefix pattern, so selecting "Lock_A" would also match an
				// access point named "Lock_AB". Every lock network is joined with the same fixed
				// WPA2 passphrase.
				final WifiNetworkSpecifier filter = new WifiNetworkSpecifier.Builder()
						.setSsidPattern(new PatternMatcher(myssidname, PatternMatcher.PATTERN_PREFIX)).setWpa2Passphrase("LOCK_WIFI_PASSWORD")
						.build();
				// A default NetworkRequest asks for internet capability; removing it lets the
				// request match the lock's access point, which offers no internet.
				final NetworkRequest request = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).setNetworkSpecifier(filter).build();
				final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

				ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
					@Override
					public void onAvailable(Network network) {
						// Binding the process sends this app's new sockets over the lock network,
						// so a TcpClient created afterwards talks to the lock rather than through
						// another network.
						connectivityManager.bindProcessToNetwork(network);
						// textview4 must be set before dbFindAll, because that query and all later
						// button checks read the lock name from it.
						textview4.setText(parent.getItemAtPosition(position).toString());
						dbFindAll();
						editText1.setText("");
					}

					@Override
					public void onUnavailable() {
					}
				};

				// Passing mMainHandler makes onAvailable run on the main thread, which is why it
				// can set views directly.
				connectivityManager.requestNetwork(request, networkCallback, mMainHandler);

			}else{
				Toast.makeText(Smart_lock_Main.this, "请先开启Wifi", Toast.LENGTH_SHORT).show();
				//等待wifi开启后扫描
				mMainHandler.post(mMainRunnable);
			}
			}
		 }

		});

		context = Smart_lock_Main.this ;
		bindListener();
		bindReceiver();
	}
	
	/**
	 * Builds the display list: the placeholder first, then scanned SSIDs sorted by name that are
	 * longer than four characters and start with "Lock". For example, "Lock_12" is kept, a bare
	 * "Lock" is dropped by the length test, and "Home" is dropped by the prefix test. If Wi-Fi is
	 * off, the list is returned unchanged from the previous call.
	 */
	public List<String> getListData() 
	{
		if(mWifiManager.isWifiEnabled()) {
		mScanResultList = mWifiManager.getScanResults();
		// Sorts and de-duplicates the scan results in place before filtering.
		sortList(mScanResultList);
		list.clear();
		list.add("上下滑动");
		for(int i = 0; i < mScanResultList.size(); i++)
		{
			String ssid = mScanResultList.get(i).SSID;
			// The length test also keeps substring(0,4) in range for short SSIDs.
			if(ssid.length() > 4)
			{
                String str=ssid.substring(0,4);	
				if((str.equals("Lock")))
				{
					list.add(ssid);
				}
			}
			
		}
	 }            
		return list;
		
	}

	/**
	 * Re-keys the scan results by SSID in a TreeMap and writes them back in alphabetical order.
	 * Access points sharing one SSID collapse into a single entry, and the last one seen wins.
	 */
	private void sortList(List<ScanResult> list) {
		TreeMap<String, ScanResult> treeMap=new TreeMap<String, ScanResult>();
		for(ScanResult sc:list){
			treeMap.put(sc.SSID, sc);
		}
		list.clear();
		list.addAll(treeMap.values()); 
		}


	/**
	 * All six buttons share one clicker, which dispatches on the view id.
	 */
	private void bindListener(){
		btn.setOnClickListener(myBtnClicker);
		btn1.setOnClickListener(myBtnClicker);
		btn2.setOnClickListener(myBtnClicker);
		btn3.setOnClickListener(myBtnClicker);
		btn4.setOnClickListener(myBtnClicker);
		btn5.setOnClickListener(myBtnClicker);
	}

	/**
	 * Registered as not exported, so only broadcasts from this app with the "tcpClientReceiver"
	 * action reach MyBroadcastReceiver; onDestroy unregisters it.
	 */
	private void bindReceiver(){
		IntentFilter intentFilter = new IntentFilter("tcpClientReceiver");
		ContextCompat.registerReceiver(this, myBroadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}
	
	            //创建新的WiFi配置
	            private WifiConfiguration createWifiConfig(String ssid, String password,
	            int type) {
	            WifiConfiguration wifiConfig = new WifiConfiguration();
				wifiConfig.allowedAuthAlgorithms.clear();
				wifiConfig.allowedGroupCiphers.clear();
				wifiConfig.allowedKeyManagement.clear();
				wifiConfig.allowedPairwiseCiphers.clear();
				wifiConfig.allowedProtocols.clear();
                wifiConfig.SSID = "\"" + ssid + "\"";
                 //加入之前将之前的配置移除
                WifiConfiguration isexist = isExist(ssid);
				if (isexist != null) {
					mWifiManager.removeNetwork(isexist.networkId);
				}
                //分为三种情况：1没有密码2用wep加密3用wpa加密
                if(type == WIFICIPHER_NOPASS) {
                     
                    wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                } else if(type == WIFICIPHER_WEP) {
                	wifiConfig.hiddenSSID = true;
                    wifiConfig.wepKeys[0] = "\"" + password + "\"";
                    wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                    wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                    wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    wifiConfig.wepTxKeyIndex = 0;
                } else if(type == WIFICIPHER_WPA) {
                   wifiConfig.preSharedKey = "\"" + password + "\"";
                   wifiConfig.hiddenSSID = true;
                   wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                   wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                   wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                   wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                   wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                   wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                   wifiConfig.status = WifiConfiguration.Status.ENABLED;
                }
                 
                return wifiConfig;
            }
             
            // 查看以前是否已经配置过该WiFi，如果有就返回WiFi配置信息
            private WifiConfiguration isExist(String SSID) {
                List<WifiConfiguration> existingConfigs = mWifiManager.getConfiguredNetworks();
                for (WifiConfiguration existingConfig : existingConfigs) {
                	if (existingConfig.SSID.equals("\"" + SSID + "\"")) {
                		return existingConfig;
                	}
                }
               
                return null;
            }
             
	protected void dbDel() {
		String deleteCode = "_id=" + selId;
		int count = db.delete("lock_tab", deleteCode, null);
		if (count > 0) {
			Log.i("myDbDemo", "数据删除成功！");
		}
		else {
			Log.i("myDbDemo", "数据未删除！");
		}
	}

	/**
	 * Rewrites the password of every row whose lock_name equals textview4. An unchecked box stores
	 * an empty password instead of the typed one.
	 */
	protected void dbUpdate() {
		ContentValues values = new ContentValues();

		values.put("lock_name", textview4.getText().toString().trim());

		if(checkBox1.isChecked())
		{
		  values.put("password", editText.getText().toString().trim());
		}else{
		  values.put("password", "");
		}
		
		String UpdateCode = "lock_name=?";
		String UpdateArgs[] = {
				textview4.getText().toString().trim()
		};
		int count = db.update("lock_tab", values, UpdateCode, UpdateArgs);
		if(count > 0) {
			Log.i("myDbDemo", "数据更新成功！");
		}
		else {
			Log.i("myDbDemo", "数据未更新！");
		}

	}

	/**
	 * Inserts a new row for the lock shown in textview4. SQLiteDatabase.insert returns -1 on
	 * failure or the new row id on success, and that is what gets logged.
	 */
	protected void dbAdd() {
		ContentValues values = new ContentValues();
		String password="";
		String lock_name=textview4.getText().toString().trim();
		
		if(checkBox1.isChecked())
		{
		  password=editText.getText().toString();
		}

		values.put("lock_name", lock_name);
		values.put("password", password.trim());
		
        long result = db.insert("lock_tab", null, values);
		if(result == -1) {
			Log.i("myDbDemo", "数据插入失败！");
		}
		else {
			Log.i("myDbDemo", "数据插入成功！"+result);
		}
	}

	/**
	 * Returns true when at least one lock_tab row has the current lock name; MyHandler uses this
	 * to choose between dbUpdate and dbAdd.
	 */
	protected boolean locknameisexist() {
		boolean ret = false;

		String lock_name = textview4.getText().toString().trim();
		String selection = "lock_name=?";
		String selectionArgs[] = {
				lock_name
		};
		String orderBy = "_id ASC";
		cursor = db.query("lock_tab", null, selection, selectionArgs, null, null, orderBy);
		if(cursor.moveToFirst()){
			ret = true;
		}
		else {
			ret = false;
		}
		cursor.close();
		return ret;
	}

	/**
	 * Copies the third column of the first matching row into editText, reading it as the password;
	 * with no match editText is left unchanged.
	 */
	protected void dbFind() {
		String lock_name="lock_name=?";
		String selectionArgs[] = {
				textview4.getText().toString().trim()
		};
		String orderBy = "_id ASC";
		cursor = db.query("lock_tab", null, lock_name, selectionArgs, null, null, orderBy);
		if (cursor.moveToFirst()){
			String password = cursor.getString(2);
			editText.setText(password);			
		}
		cursor.close();

	}

	/**
	 * Walks every matching row in ascending _id order and writes each password into editText, so
	 * the row with the highest _id is the one left showing. With no match the field keeps its
	 * current text.
	 */
	protected void dbFindAll() {
		String lock_name="lock_name=?";
		String selectionArgs[] = {
				textview4.getText().toString().trim()
		};
		String orderBy = "_id ASC";
		cursor = db.query("lock_tab", null, lock_name, selectionArgs, null, null, orderBy);
		if (cursor.moveToFirst() ){
			while (!cursor.isAfterLast()){
				String password = cursor.getString(2);
				editText.setText(password);			
				cursor.moveToNext();
			}
		}
		cursor.close();

	}

	//检查定位权限
	private void getLocationAccessPermission(){
	// Scan results require location permission, so the explanation dialog is shown and the
	// permission requested only when it is not yet granted.
	if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
		new AlertDialog.Builder(this)
				.setTitle("提示：请允许锁易通使用位置权限")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage("锁易通应用WIFI直联同对应的智能锁进行数据交互，WIFI建立联接需要打开位置权限。APP并不收集用户的位置信息。\n没有完成授权不能联接智能锁，但并不影响其它功能（如获取动态密码）的使用。")
				.setPositiveButton("关闭提示", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
		requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_CODE_ACCESS_FINE_LOCATION);
	}
}


	/**
	 * An empty string falls back to "1234"; any other text goes to Integer.parseInt, so "17985"
	 * gives 17985 and non-numeric text throws NumberFormatException.
	 */
	private int getPort(String portText){
		String portStr = portText.equals("") ? "1234" : portText;


		return Integer.parseInt(portStr);

	}
	
	private class MyBtnClicker implements View.OnClickListener{
		@Override
		public void onClick(View v) {

			// Read once per click; the lock-command cases below accept it only when it is longer
			// than four characters and starts with "Lock". Shorter names are ignored without a
			// toast.
			String lockname=textview4.getText().toString();
			switch(v.getId()){
			//扫描门锁wifi
				case R.id.button3:
					// Asks for location permission first, then either waits for Wi-Fi through
					// mMainRunnable or scans at once.
					getLocationAccessPermission();

					if(!mWifiManager.isWifiEnabled()) {
						Toast.makeText(Smart_lock_Main.this,"请先开启Wifi" , Toast.LENGTH_SHORT).show();
					    //等待wifi开启后扫描
					    mMainHandler.post(mMainRunnable);
					} else {
					    mWifiManager.startScan();
					    final ArrayAdapter<String> arrayAdapter=new ArrayAdapter<String>(
								context, android.R.layout.simple_expandable_list_item_1,
								getListData());
						listview1.setAdapter(arrayAdapter);
				 }
				break;
					//动态密码对话框
				case R.id.button5: //global_key  动态密码
					// The dialog shows the time read just now, the code typed in editText and the
					// result of Smart_lock_Dcode.Get_Dcode for that code. No connection or lock
					// selection is needed.
					String tDcode;
					Calendar c = Calendar.getInstance();
					int tYear = c.get(Calendar.YEAR);
					int tMonth = c.get(Calendar.MONTH) + 1;
					int tDay = c.get(Calendar.DAY_OF_MONTH);
					int  hour = c.get(Calendar.HOUR_OF_DAY);
					int  minute = c.get(Calendar.MINUTE);
					String bCode;
					bCode=editText.getText().toString();
					tDcode = Smart_lock_Dcode.Get_Dcode(bCode);
					
					new AlertDialog.Builder(Smart_lock_Main.this)
					.setTitle("提示")
					.setIcon(android.R.drawable.ic_dialog_alert)
			        .setMessage("时间："+tYear+"年"+tMonth+"月"+tDay+"日"+hour+"时"+minute+"分\n\n"
			        		+ "初始密码："+bCode+"\n\n"+"动态密码："+tDcode)
					.setPositiveButton("确定",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
					break;
				case R.id.button81://获取当前，开锁key


						try {
						if (lockname.length() > 4){
							if (lockname.substring(0,4).equals("Lock")){

							   // The first command creates the connection and starts the TcpClient
							   // as a task on the pool; later commands reuse it.
							   if (tcpClient ==null){
								   tcpClient = new TcpClient("192.168.4.1",getPort("17985"));
								   for(int i=0;i<=30000;i++);
								   exec.execute(tcpClient);
								   for(int i=0;i<=20000;i++);
							   }
								// Clears the reply box so that only answers to this request are
								// appended.
								editText1.setText("");
								// Sending happens on a pool thread: first the six-zero string,
								// then a 100 ms pause, then the command. tcpClient is read when
								// the task runs, not when it is queued.
								exec.execute(new Runnable() {
									@Override
									public void run() {
										tcpClient.send("000000");
										try {
											Thread.sleep(100);
										} catch (InterruptedException e) {
										}
										tcpClient.send("R3!");
									}
								});

							}else
								Toast.makeText(Smart_lock_Main.this,"请先选择操作门锁！" , Toast.LENGTH_SHORT).show();
						}}catch(Exception ex){}
						break;
				case R.id.button2: //获取门锁参数
					try {
					if (lockname.length() > 4) {
						if (lockname.substring(0, 4).equals("Lock")) {
							if (tcpClient ==null){
								tcpClient = new TcpClient("192.168.4.1",getPort("17985"));
								for(int i=0;i<=30000;i++);
								exec.execute(tcpClient);
								for(int i=0;i<=20000;i++);
							}
							// Same two-step send as button81, but with the R6! command and without
							// clearing the reply box.
							exec.execute(new Runnable() {
								@Override
								public void run() {
									tcpClient.send("000000");
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
									}
									tcpClient.send("R6!");
								}
							});
						} else
							Toast.makeText(Smart_lock_Main.this,"请先选择操作门锁！" , Toast.LENGTH_SHORT).show();
					}
				}catch(Exception ex){}
					break;

				case R.id.button6: //open key
					try {
					if (lockname.length() > 4) {
						if (lockname.substring(0, 4).equals("Lock")) {
							if (tcpClient ==null){
								tcpClient = new TcpClient("192.168.4.1",getPort("17985"));
								for(int i=0;i<=30000;i++);
								exec.execute(tcpClient);
								for(int i=0;i<=20000;i++);
							}
							// Only the leading string is sent here; the Smart_lock_key screen is
							// started right away, without waiting for the send.
							exec.execute(new Runnable() {

								@Override
								public void run() {
									tcpClient.send("000000");
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
									}
								}
							});
							if (intent == null){
								intent = new Intent(context, Smart_lock_key.class);
							}

							startActivity(intent);
						} else
							Toast.makeText(Smart_lock_Main.this,"请先选择操作门锁！" , Toast.LENGTH_SHORT).show();
					}
				}catch(Exception ex){}
					break;

				case R.id.button4: //on/off net


					// The command is built from the typed text: typing "abc" sends "R9abc!" after
					// the leading string. Unlike the other lock cases, there is no try around this
					// branch.
					if (lockname.length() > 4){
						if (lockname.substring(0,4).equals("Lock")){
							if (tcpClient ==null){
								tcpClient = new TcpClient("192.168.4.1",getPort("17985"));
								for(int i=0;i<=30000;i++);
								exec.execute(tcpClient);
								for(int i=0;i<=20000;i++);
							}
							editText1.setText("");
							exec.execute(new Runnable() {

								@Override
								public void run() {

									tcpClient.send("000000");
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
									}
									tcpClient.send("R9"+editText.getText().toString()+"!");
								}
							});
						}else
							Toast.makeText(Smart_lock_Main.this,"请先选择操作门锁！" , Toast.LENGTH_SHORT).show();
					}
					break;
					default: break;

			}

		}
	}

	/**
	 * Parses lock replies on the main thread (what 1) and forwards outgoing text (what 2).
	 */
	private class MyHandler extends Handler {
		/**
		 * Both fields keep the values from the last parsed message; language_chice decides between
		 * Chinese text (1) and English text (anything else).
		 */
		String user_id;
		int  language_chice=1;
		
		private WeakReference<Smart_lock_Main> mActivity; 
		MyHandler(Smart_lock_Main activity) {
			this.mActivity = new WeakReference<Smart_lock_Main>(activity);
		}
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message message) { 
		
		  if (mActivity != null) {
				switch (message.what) {
				default: break;
				case 1:
					// Any parse failure, such as a message too short for its substrings or a
					// non-digit flag, is caught here and the message is dropped without output.
					try{
					// Each else binds to the nearest prefix test, so the chain tries prefixes in
					// order: F9OK, F9NO, F9ST, F9END, F9=, F9OUT, F9PWR, F9NET, F3. A message
					// shorter than four characters matches nothing. For example, "F9OK0121" gives
					// user_id "012" and flag 1.
					if(((message.obj.toString().length() >=4)) && (message.obj.toString().substring(0,4).equals("F9OK"))) 
					{
						user_id=message.obj.toString().substring(4,7);
						language_chice = Integer.parseInt(message.obj.toString().substring(7,8));
						if (language_chice ==1){
						editText1.append("锁已开启!");
						editText1.append("("+user_id+")\n");
						}
						else{
							editText1.append("Lock open !");
							editText1.append("("+user_id+")\n");	
						}
						// On a successful open, the lock name and the typed password are saved,
						// updating an existing row or adding a new one.
						if (locknameisexist()){
								dbUpdate();
						}else dbAdd();
					}
                   	else  if((message.obj.toString().length() >=4)) 
                        if( message.obj.toString().substring(0,4).equals("F9NO"))//"F9NO1"
                        {   
                        	// The character at index 4 is the language flag, so "F9NO1" gives 1.
                        	language_chice = Integer.parseInt(message.obj.toString().substring(4,5));
                        	if(language_chice ==1)
                        		editText1.append("错误次数太多!\n请稍候...");	
                        	else editText1.append("Error too much!\nPlease wait...");
                        }
					else if((message.obj.toString().length() >=4)) 
						if( message.obj.toString().substring(0,4).equals("F9ST"))//"F9ST1"
	                {
							language_chice = Integer.parseInt(message.obj.toString().substring(4,5));
	                	if(language_chice ==1)
	                		editText1.append("可以再试了!\n");
	                	else editText1.append("Try again!\n");
	                }
						
					else if((message.obj.toString().length() >=5)) 
						if(message.obj.toString().substring(0,5).equals("F9END"))//"F9END1"
	                {
							language_chice = Integer.parseInt(message.obj.toString().substring(5,6));
	                	if(language_chice ==1)
	                		editText1.append("锁已关闭!\n");
	                	else editText1.append("Lock is closed!\n");
	                } 
					else if((message.obj.toString().length() >=3))
                        if(message.obj.toString().substring(0,3).equals("F9="))//"F9=0613F9=0613"
                	    {
                	    	
                	    	// Index 3 holds the number of tries left and index 4 the flag; for
                	    	// example, "F9=31" reports 3 tries and flag 1.
                	    	int hs =Integer.parseInt(message.obj.toString().substring(3,4));
                	    	language_chice = Integer.parseInt(message.obj.toString().substring(4,5));
                	    	if(language_chice ==1)
                	  		  editText1.append("密码不正确!还有 "+Integer.toString(hs)+" 次机会!\n");
                	  	    else editText1.append("Code not correct!("+Integer.toString(hs)+")\n" );
                	    }
		    	   else if((message.obj.toString().length() >=5)) 
		    			if(message.obj.toString().substring(0,5).equals("F9OUT"))//"F9OUT1"
			               {
		    				language_chice = Integer.parseInt(message.obj.toString().substring(5,6));
			                	if(language_chice ==1)
			                		editText1.append("密码已过期!\n");
			                	else editText1.append("User is expire!\n");
			               }
		    	   else if((message.obj.toString().length() >=5)) 
		    			if(message.obj.toString().substring(0,5).equals("F9PWR"))//"F9PWR1"
			               {
		    				language_chice = Integer.parseInt(message.obj.toString().substring(5,6));
			                	if(language_chice ==1)
			                		editText1.append("密码无权限!\n");
			                	else editText1.append("User no Power!\n");
			               }
		    	   else if((message.obj.toString().length() >=5)) 
		    			if(message.obj.toString().substring(0,5).equals("F9NET"))//"F9NET1"
			               {
		    				language_chice = Integer.parseInt(message.obj.toString().substring(5,6));
			                	if(language_chice ==1)
			                		editText1.append("网络设置成功!\n");
			                	else editText1.append("Net setup Success!\n");
			               }
		    	   else if((message.obj.toString().length() >=2)) 
		    			if(message.obj.toString().substring(0,2).equals("F3"))
			               {
		    				// Log record layout: index 18 is an event letter, index 19 the flag,
		    				// chars 2–17 are echoed as-is and chars 20–21 lead the line. A record
		    				// needs at least 22 characters. A letter other than K, P, X, B, W, M
		    				// or S appends nothing.
		    				language_chice = Integer.parseInt(message.obj.toString().substring(19,20));
			                	if(language_chice ==1){
			                		if (message.obj.toString().substring(18,19).equals("K"))
			                		 editText1.append(message.obj.toString().substring(20,22)+"  "+message.obj.toString().substring(2,18)+"开锁\n");
			                		if (message.obj.toString().substring(18,19).equals("P"))
				                		 editText1.append(message.obj.toString().substring(20,22)+"  "+message.obj.toString().substring(2,18)+"验证正确\n");
			                		if (message.obj.toString().substring(18,19).equals("X"))
				                		 editText1.append(message.obj.toString().substring(20,22)+"  "+message.obj.toString().substring(2,18)+"五次错误\n");
			                		if (message.obj.toString().substring(18,19).equals("B"))
				                		 editText1.append(message.obj.toString().substring(20,22)+"  "+message.obj.toString().substring(2,18)+"按门铃\n");
			                		if (message.obj.toString().substring(18,19).equals("W"))
				                		 editText1.append(message.obj.toString().substring(20,22)+"  "+message.obj.toString().substring(2,18)+"唤醒\n");
			                		if (message.obj.toString().substring(18,19).equals("M"))
				                		 editText1.append(message.obj.toString().substring(20,22)+"  "+message.obj.toString().substring(2,18)+"管理\n");
			                		if (message.obj.toString().substring(18,19).equals("S"))
				                		 editText1.append(message.obj.toString().substring(20,22)+"  "+message.obj.toString().substring(2,18)+"开启系统\n");
			                		}
			                	else {
			                		if (message.obj.toString().substring(18,19).equals("K"))
				                		 editText1.append(message.obj.toString().substring(20,22)+"  "+message.obj.toString().substring(2,18)+"Unlock\n");
			                		if (message.obj.toString().substring(18,19).equals("P"))
				                		 editText1.append(message.obj.toString().substring(20,22)+"  "+message.obj.toString().substring(2,18)+"Pass\n");
			                		if (message.obj.toString().substring(18,19).equals("X"))
				                		 editText1.append(message.obj.toString().substring(20,22)+"  "+message.obj.toString().substring(2,18)+"Error 3\n");
			                		if (message.obj.toString().substring(18,19).equals("B"))
				                		 editText1.append(message.obj.toString().substring(20,22)+"  "+message.obj.toString().substring(2,18)+"Doorbell\n");
			                		if (message.obj.toString().substring(18,19).equals("W"))
				                		 editText1.append(message.obj.toString().substring(20,22)+"  "+message.obj.toString().substring(2,18)+"Wake\n");
			                		if (message.obj.toString().substring(18,19).equals("M"))
				                		 editText1.append(message.obj.toString().substring(20,22)+"  "+message.obj.toString().substring(2,18)+"Manage\n");
			                		if (message.obj.toString().substring(18,19).equals("S"))
				                		 editText1.append(message.obj.toString().substring(20,22)+"  "+message.obj.toString().substring(2,18)+"Start up\n");
			                		
			                		}
					            }	
		    } catch (Exception ignored){}
					break;
				case 2:
					// Forwards the message text as-is to the connection, so tcpClient must be
					// non-null when a what 2 message arrives.
					tcpClient.send(message.obj.toString());
					break;
				}
		  }
		}
	
	}
	
	private class MyBroadcastReceiver extends BroadcastReceiver { 
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the registered action is handled; the payload comes from the extra with the
			// same key.
			if(intent.getAction().equals("tcpClientReceiver")){
				String receiverMsg = intent.getStringExtra("tcpClientReceiver");
		     	// Message.obtain reuses pooled messages; what 1 sends the payload to the parsing
		     	// branch of MyHandler.
		     	Message msg = Message.obtain();
		     	msg.what = 1;
		     	msg.obj = receiverMsg;
		     	myHandler.sendMessage(msg);
			}
		}  	
	}

	@Override
	protected void onDestroy() {
		// Closes the shared connection and waits 3 s on the main thread before clearing the field.
		if (tcpClient !=null){
			try {

				tcpClient.closeSelf();
				Thread.sleep(3000);
			} catch (InterruptedException e) {

			}
			tcpClient=null;

		}
		if(mWifiManager !=null){
			// disconnect leaves the current Wi-Fi network.
			mWifiManager.disconnect();
			mWifiManager=null;

		}
		if(mWifiConfiguration !=null){
			mWifiConfiguration =null;

		}
		// Undoes the registration made in bindReceiver and must come before super.onDestroy.
		unregisterReceiver(myBroadcastReceiver);
		super.onDestroy();
		// A configuration change (rotation) only recreates this screen; leaving it ends the app
		if (!isChangingConfigurations()) {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.smart_lock__main, menu);
		return true;
	}
	 
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		  // Dispatches on the menu item id. Every path that does not end the process falls through
		  // to the superclass call at the end.
		  int id = item.getItemId();
		//菜单相应动作
				  if(id == R.id.item0) {
					  // The public static field records which of the two items started Privacy_1,
					  // and it is set before the launch.
					  menu_chice=0;
					  startActivity(new Intent(context, Privacy_1.class));
				  }
				  else if(id == R.id.item1) {
					  menu_chice=1;
					  startActivity(new Intent(context, Privacy_1.class));
					  }
				  else if(id == R.id.item2) {
					  startActivity(new Intent(context, Smart_lock_key1.class));
					  }
				  else if(id == R.id.item3) {  //退出

					  // The exit item repeats the onDestroy cleanup with a shorter 500 ms wait,
					  // then finishes the activity and kills the process.
					  if (tcpClient !=null){
						  try {

							  tcpClient.closeSelf();
							  Thread.sleep(500);
						  } catch (InterruptedException e) {

						  }
						  tcpClient=null;

					  }
					  if(mWifiManager !=null){
					  mWifiManager.disconnect();
					  mWifiManager=null;

					  }
					  if(mWifiConfiguration !=null){
						  mWifiConfiguration =null;

					  }

					  finish();
					  android.os.Process.killProcess(android.os.Process.myPid());
					  System.exit(0);

				  }
			//网络设置
				  else if  (id==R.id.item4){
					  // Network settings open only once a lock has been selected, using the same
					  // "Lock" name test as the command buttons.
					  if(textview4.getText ().toString().length()>4) {
					   if (textview4.getText ().toString().substring(0, 4).equals("Lock"))
					    {
						   startActivity(new Intent(context, Set_net.class));
					      }
				    else Toast.makeText(Smart_lock_Main.this, "请先选择操作门锁！", Toast.LENGTH_SHORT).show();}
				  }
				  else Log.i("menu", "other items selected");
				// Reached for every item except exit, so the superclass can also handle the
				// selection.
				return super.onOptionsItemSelected(item);
				  }

}
