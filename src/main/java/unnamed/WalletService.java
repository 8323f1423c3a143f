/*
 * Ties the controller to local storage and to HTTP requests. Request methods build form-encoded
 * bodies, point the one shared HttpRequestSender at a URL, post with a handler bound to the
 * controller and often show a progress indicator. Storage methods call a RecordStoreManager load
 * or save, treat only a result of 3 as success and then read loaded values from the Settings
 * object the manager was built with. Failures and exceptions become false, 0, null or a bundled
 * resource file.
 */
package unnamed;

import com.galnoto.controller.Controller;

public final class WalletService
{
	private Controller controller;
	private HttpRequestSender requestSender;
	/**
	 * Stays null if its constructor throws; every later use sits inside a catch of Exception, so
	 * calls then take their fallback result.
	 */
	private RecordStoreManager recordStore;
	private KeyHolder keyHolder;
	
	private final TaskQueue taskQueue;
	
	/**
	 * Passed to the record store manager; after a load returns 3, the loaded value is read from
	 * here.
	 */
	private Settings settings;
	
	public WalletService(Controller controller)
	{
		super();
		taskQueue = new TaskQueue();
		settings = new Settings();
		this.controller = controller;
		// One sender serves all requests: each call sets its URL and then posts, so the URL in use
		// is whichever was set last.
		requestSender = new HttpRequestSender(controller, this);
		
		try {
			recordStore = new RecordStoreManager(settings);
		} catch(Exception exception) {
			exception.printStackTrace();
		}
		// Uses the stored key when present, otherwise the bundled public key resource.
		keyHolder = new KeyHolder(loadKey());
	}
	
	public final void sendRequest(String url, String body, ResponseCallback callback)
	{
		requestSender.setUrl(url);
		requestSender.post(body, callback);
		controller.showProgressIndicator();
	}
	
	public final void requestUrl(String url)
	{
		requestSender.setUrl(url);
		requestSender.get(new ResponseHandler(controller));
		controller.showProgressIndicator();
	}
	
	public final void updateProfile()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("MSISDN=");
		buffer.append(controller.getMSISDN());
		buffer.append("&MESSAGE=APPACT*none*none");
		requestSender.setUrl("http://wallet.example/AndroidWallet/PARTNER/profileUpdate.php");
		requestSender.post(buffer.toString(), new ProfileUpdateHandler(controller));
		controller.showProgressIndicator();
	}
	
	/**
	 * Same body and URL as updateProfile; only the response handler differs.
	 */
	public final void refreshProfile()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("MSISDN=");
		buffer.append(controller.getMSISDN());
		buffer.append("&MESSAGE=APPACT*none*none");
		requestSender.setUrl("http://wallet.example/AndroidWallet/PARTNER/profileUpdate.php");
		requestSender.post(buffer.toString(), new ProfileRefreshHandler(controller));
		controller.showProgressIndicator();
	}
	
	public final void sendSmsPort()
	{
		// The message is a fixed prefix, "*" and the controller's port, e.g. port 5000 gives
		// "ECOJME*5000"; the sender is queued, not run here.
		SmsSender sender = new SmsSender(0, controller, new StringBuffer().append("ECOJME*").append(controller.getPort()).toString());
		taskQueue.enqueue(sender);
		controller.showProgressIndicator();
	}
	
	public final boolean isActivated() 
	{ 
		try { 
			// Requires both a successful activation load and the flag that load leaves in
			// settings.
			if(recordStore.loadActivation() != 3) 
				return false; 
			return settings.isActivated(); 
		} catch(Exception exception) { 
			return false; 
		} 
	}
	
	public final boolean savePort(int port)
	{
		try
		{
			if(recordStore.savePort(port) != 3)
				return false;
			return true;
		} catch(Exception exception) { return false; }
	}
	
	public final int loadPort() 
	{ 
		try { 
			if(recordStore.loadPort() != 3) 
				return 0; 
			return settings.getPort();
		} catch(Exception exception) { 
			return 0; 
		}
	}
	
	public final boolean activate(String code, int version)
	{
		try
		{
			// The code is stored as the profile text and the version is cast to byte, so 300
			// becomes 44. Short-circuiting saves the activation flag only after the profile save
			// succeeds; then the SMS connection is unregistered, the request counter reset to 0
			// and the bundled key stored at version 0.
			if(recordStore.saveProfile(controller.getMSISDN(), code, (byte) version) != 3
			|| recordStore.saveActivation(true) != 3)
				return false;
			
			controller.unregisterSMSconnection();
			
			recordStore.saveRequestCounter(0L);
			recordStore.saveKey(loadRsaPublicKey(), 0);
			Display.getInstance().queueTask(new HideProgressTask(this));
			return true;
		} catch(Exception exception) {
			showError("Activation failed, please try again later");
			return false;
		}
	}
	
	/** The bank's SMS code completes activation; the key and EFT data are asked for next, then the profile is queued after them. */
	public final void completeActivation(String code)
	{
		if(!activate(code, 0))
			return;
		updateKey();
		updateEftData();
		Display.getInstance().callSerially(new Runnable() { public void run() { updateProfile(); } });
	}
	
	public final boolean saveProfile(String profile, int version)
	{
		try
		{
			// An error is shown on any other result or on an exception; saveProfileQuietly does
			// the same save with no UI.
			if(recordStore.saveProfile(controller.getMSISDN(), profile, (byte) version) == 3)
			{
				Display.getInstance().queueTask(new HideProgressTask(this));
				return true;
			}
			showError("Update failed, please try again later");
		} catch(Exception e) {
			showError("Update failed, please try again later");
		}
		return false;
	}
	
	public final boolean saveProfileQuietly(String profile, int version)
	{
		try
		{
			if(recordStore.saveProfile(controller.getMSISDN(), profile, (byte) version) != 3)
				return false;
			return true;
		} catch(Exception exception) { return false; }
	}
	
	public final void loadProfileXml()
	{
		try
		{
			// When no profile is stored the controller is left unchanged.
			if(recordStore.loadProfile() == 3)
			{
				controller.setProfileXML(settings.getProfileXml());
				return;
			}
		} catch(Exception exception) {}
	}
	
	private static String loadRsaPublicKey()
	{
		ResourceLoader loader = new ResourceLoader();
		return loader.loadText("/rsa_public_key.res");
	}
	
	private static String loadBundledEftData()
	{
		ResourceLoader loader = new ResourceLoader();
		return loader.loadText("/ecobank_eft_branches_temp.json");
	}
	
	private void showError(String message)
	{
		Display.getInstance().runTask(new ShowErrorTask(this, message));
	}
	
	public final long nextRequestCounter()
	{
		// Loads, adds one and stores: a stored 41 returns 42 and saves 42. A failed load returns
		// 0; if only the save throws, the incremented value is still returned but not stored.
		long counter = 0L;
		try
		{
			if(recordStore.loadRequestCounter() == 3) {
				counter = settings.getRequestCounter() + 1L;
				recordStore.saveRequestCounter(counter);
			}
		}
		catch(Exception exception) { }
		return counter;
	}
	
	public final boolean saveKey(String key, int version)
	{
		try
		{
			if(recordStore.saveKey(key, version) != 3)
				return false;
			return true;
		} catch(Exception exception) { return false; }
	}
	
	public final boolean saveEftData(String eftData, int version)
	{
		try
		{
			if(recordStore.saveEftData(eftData, version) != 3)
				return false;
			return true;
		} catch(Exception exception) { return false; }
	}
	
	public final boolean savePreference(String name, String value)
	{
		try
		{
			String data;
			JsonObject js;
			// Read-modify-write of one JSON object: missing preferences start as an empty object,
			// and the whole object is saved again after the put.
			if((data = loadPreferences()) != null)
				js = new JsonObject(data);
			else
				js = new JsonObject();
			js.put(name, value);
			
			if(recordStore.savePreferences(js.toString()) != 3)
				return false;
			return true;
		} catch(Exception exception) { return false; }
	}
	
	private String loadKey()
	{
		try {
			if(recordStore.loadKey() == 3)
				return settings.getKey();
			return loadRsaPublicKey();
		} catch(Exception exception) {
			return loadRsaPublicKey();
		}
	}
	
	/**
	 * Stored data when available, otherwise the bundled branches JSON resource.
	 */
	public final String loadEftData()
	{
		try {
			if(recordStore.loadEftData() == 3)
				return settings.getEftData();
			return loadBundledEftData();
		} catch(Exception exception) {
			return loadBundledEftData();
		}
	}
	
	public final String loadPreferences()
	{
		try {
			if(recordStore.loadPreferences() != 3)
				return null;
			return settings.getPreferences();
		} catch(Exception exception) {
			return null;
		}
	}
	
	public final void updateKey()
	{
		// Sends the stored key version, or 0 when none is stored or the load throws; the body
		// carries a fixed key name and that version.
		int version = 0;
		try {
			if(recordStore.loadKey() == 3)
				version = settings.getKeyVersion();
		} catch(Exception e) {}
		
		StringBuffer buffer = new StringBuffer();
		buffer.append("keyname=ecobank");
		buffer.append("&version=");
		buffer.append(version);
		requestSender.setUrl("http://wallet.example/AndroidWallet/PARTNER/processorScripts/updatekey11.php");
		requestSender.post(buffer.toString(), new KeyUpdateHandler(controller));
	}
	
	public final void updateEftData()
	{
		// Starts at 1 when nothing is stored, unlike updateKey's 0; the body is "104=" plus the
		// version, e.g. "104=1".
		int version = 1;
		try {
			if(recordStore.loadEftData() == 3)
				version = settings.getEftDataVersion();
		} catch(Exception exception) {}
		
		StringBuffer buffer = new StringBuffer();
		buffer.append("104=");
		buffer.append(version);
		requestSender.setUrl("http://wallet.example/J2MEWallet/PARTNER/processorScripts/updateEftData.php");
		requestSender.post(buffer.toString(), new EftDataSmsListener(controller));
	}
	
	/**
	 * Static accessor letting other classes reach a service's controller.
	 */
	static Controller getController(WalletService service) { return service.controller; }
}
