/*
 * Initialises the layout, push, speech and HTTP libraries and acts as a process-wide store reached
 * through getInstance, which returns null until onCreate has run. Most methods keep per-user data
 * in preferences as Gson JSON, under AppConfig's prefix plus a key built from the logged-in user's
 * phone number. The key getters dereference the stored login result, so one must be stored before
 * those methods run. The current call, the current SMS and the phone and SMS lists are cached in
 * fields after the first read and rewritten on each set or save. Tagged history, the tab list and
 * a per-number, per-date call log sit under their own keys, and a Handler runs JPush alias
 * registration with a delayed retry.
 */
package zalvevia.foxbigdata.com.jerryapplication;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.finalteam.okhttpfinal.OkHttpFinal;
import cn.finalteam.okhttpfinal.OkHttpFinalConfiguration;
import cn.finalteam.toolsfinal.ToolsFinal;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.SpeechUtility;
import com.jietongbao.jtb.R;
import com.zhy.autolayout.config.AutoLayoutConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import zalvevia.foxbigdata.com.jerryapplication.data.CallRecordBean;
import zalvevia.foxbigdata.com.jerryapplication.data.CallRecordEntry;
import zalvevia.foxbigdata.com.jerryapplication.data.LoginResult;
import zalvevia.foxbigdata.com.jerryapplication.data.PhoneCallData;
import zalvevia.foxbigdata.com.jerryapplication.data.PhoneHistoryData;
import zalvevia.foxbigdata.com.jerryapplication.service.LocationHelper;
import zalvevia.foxbigdata.com.jerryapplication.ui.callpeople.ContactItem;
import zalvevia.foxbigdata.com.jerryapplication.util.BitmapUtils;
import zalvevia.foxbigdata.com.jerryapplication.util.DateFormatter;

/**
 * 主要用来做一些本地存储数据的工具
 */
public class MyApp extends Application {

    /**
     * Created in onCreate from the application context, so it is null before then.
     */
    public LocationHelper dataService;
    /**
     * Shared by all callers and replaced by each configureServer call.
     */
    public static String baseUrl = "http://www.baidu.com";
    /**
     * Filled by the background thread started in configureServer; it stays null until that thread
     * finishes, so readers must allow for null.
     */
    public Bitmap logoBitmap =  null;
    public boolean recordEnabled = true;
    public boolean notifyEnabled = true;
    public String payNotifyUrl = "http://app.example:8080/a/app/alipay/getPayNotify";
    public String payChannel = "2";
    /**
     * Assigned in onCreate; getInstance returns null before that.
     */
    private static MyApp instance;//全局对象

    public List<PhoneCallData> smsList;
    public List<PhoneCallData> phoneList;
    /**
     * Volatile, so a list reference written by one thread is seen by readers on other threads; the
     * list itself gets no extra locking.
     */
    public volatile List<ContactItem> contacts;
    /**
     * Cache behind getCurrentPhoneCall and setCurrentPhoneCall. Once it is non-null it is returned
     * without reading preferences again, whatever key the current user would map to.
     */
    public PhoneCallData currentPhoneCall;
    /**
     * Cache behind getCurrentSms and setCurrentSms, with the same read-once rule as
     * currentPhoneCall.
     */
    public PhoneCallData currentSms;
    /**
     * Held newest first, because addActivity inserts at index 0; finishAllActivities finishes and
     * empties it.
     */
    private List<Activity> activities = new ArrayList<>();
    /**JPush推送的别名*/
    private String alias;

    public static MyApp getInstance() {
        return instance;
    }

    /**
     * 拿到用户信息
     */
    public synchronized LoginResult getLoginResult() {
        // Gson returns null for an empty or absent string. After setLoginResult(null) has stored
        // an empty string, this method therefore returns null.
        String str = PrefUtil.getString(AppConfig.getInstance().prefix + "user", getApplicationContext());
        Gson gson = new Gson();
        return gson.fromJson(str, LoginResult.class);
    }

    /**
     * 存入用户信息
     */
    public synchronized void setLoginResult(LoginResult loginResult) {
        // Clearing stores an empty string under the key instead of removing it; getLoginResult
        // then reads back null.
        if (loginResult != null) {
            Gson gson = new Gson();
            String str = gson.toJson(loginResult);
            PrefUtil.putString(AppConfig.getInstance().prefix + "user", str, getApplicationContext());
        } else {
            PrefUtil.putString(AppConfig.getInstance().prefix + "user", "", getApplicationContext());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Configures AutoLayout with the real device size before any activity inflates a layout.
        AutoLayoutConfig.getInstance().useDeviceSize().init(this);
        //JPush极光推送：开启Log（可选）
        JPushInterface.setDebugMode(true);
        //JPush极光推送：初始化极光推送服务
        JPushInterface.init(this);
        SpeechUtility.createUtility(this, "appid=YOUR_APP_ID");
        // From here on getInstance returns this object.
        instance = this;
        dataService = new LocationHelper(getApplicationContext());
        OkHttpFinalConfiguration.Builder configuration = new OkHttpFinalConfiguration.Builder();
        // Debug output on and a 50000 ms (50 s) timeout for OkHttpFinal requests.
        OkHttpFinal.getInstance().init( configuration.setDebug( true ).setTimeout( 50000L ).build() );
        ToolsFinal.getInstance().init( getApplicationContext() );
    }


    /**
     * @param versionCode 本地版本
     * @param versionName 版本名称
     * @param baseUrl     远程服务
     * @param showGray    是否显示灰色层
     */
    public void configureServer(Context context, int versionCode, String versionName, String baseUrl, boolean showGray, boolean showDialog) {
        // The static field is replaced before the update check starts, so later readers of
        // MyApp.baseUrl see the new server.
        MyApp.baseUrl = baseUrl;
        UpdateChecker updateChecker = new UpdateChecker(context);
        // The Handler is bound to the main looper, so handleMessage, and the dialog it opens, runs
        // on the UI thread. A message with what 0 shows the update dialog with this baseUrl and
        // showGray; any other goes to the default handling.
        updateChecker.checkUpdate(versionCode, versionName, false, new Handler(getMainLooper()) {//getMainLooper  handler机制
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        updateChecker.showUpdateDialog(baseUrl, showGray);//出现对话框
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        });
        // With a non-null baseUrl the bitmap is built off the main thread at 200 dp square, with
        // the launcher icon as the third argument. At a density of 3.0 that is 600 x 600 px. The
        // result lands in logoBitmap when the thread ends.
        if (baseUrl != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    logoBitmap =  BitmapUtils.createQrCode((int)(200 * getResources().getDisplayMetrics().density)
                            ,(int)(200 * getResources().getDisplayMetrics().density)
                            ,BitmapFactory.decodeResource(MyApp.this.getResources(), R.mipmap.ic_launcher));
                }
            }).start();
        }
    }
    //将Activity添加到集合
    public void addActivity(Activity activity){
        // Inserting at index 0 keeps the list newest first.
        activities.add(0 , activity);
    }
    //从集合移除指定Activity
    public void removeActivity(Activity activity){
        activities.remove(activity);
    }
    //销毁所有Activity
    public void finishAllActivities(){
        // Each activity is asked to finish, then the list is emptied so no reference outlives the
        // call.
        if(activities.size() != 0){
            for(Activity activity : activities){
                activity.finish();
            }
            activities.clear();
        }
    }

    //当前电话的存储key
    private String getCurrentPhoneKey(){
        // Needs a stored login result, since data is dereferenced. A user whose phone number is
        // null gets the fixed key currentphone. Otherwise the number is used, e.g. 123 gives
        // 123Cphone, so each user keeps a separate current call.
        LoginResult data = getLoginResult();
        String key = "currentphone";
        if(data.getPhoneNumber() == null){

        }else{
            key = data.getPhoneNumber() + "Cphone";
        }
        return key;
    }
    //拿到当前电话
    public synchronized PhoneCallData getCurrentPhoneCall() {
        String key = getCurrentPhoneKey();
        // Only a read made while the cache is null goes to preferences. A stored JSON null also
        // yields null, so the read repeats on the next call.
        if(currentPhoneCall == null){
            String currentPhoneStr = PrefUtil.getString(AppConfig.getInstance().prefix + key, getApplicationContext());
            Gson gson = new Gson();
            currentPhoneCall = gson.fromJson(currentPhoneStr, PhoneCallData.class);
            return  currentPhoneCall;
        }else{
            return currentPhoneCall;
        }

    }

    //设置当前电话
    public synchronized void setCurrentPhoneCall(PhoneCallData currentPhoneCall) {
        // The field is set first, then written; a null argument is written as JSON null, which
        // reads back as null.
        this.currentPhoneCall = currentPhoneCall;
        String key = getCurrentPhoneKey();
        PrefUtil.putString(AppConfig.getInstance().prefix + key , new Gson().toJson(this.currentPhoneCall) , getApplicationContext());
    }

    //当前短信的存储key
    private String getSmsKey(){
        // Same scheme as getCurrentPhoneKey: fallback currentsms, else the number plus Csms, e.g.
        // 123Csms.
        LoginResult data = getLoginResult();
        String key = "currentsms";
        if(data.getPhoneNumber() == null){

        }else{
            key = data.getPhoneNumber() + "Csms";
        }
        return key;
    }

    public synchronized PhoneCallData getCurrentSms() {
        String key = getSmsKey();
        // Same read-once caching as getCurrentPhoneCall.
        if(currentSms == null){
            String currentSmsStr = PrefUtil.getString(AppConfig.getInstance().prefix + key, getApplicationContext());
            Gson gson = new Gson();
            currentSms = gson.fromJson(currentSmsStr, PhoneCallData.class);
            return  currentSms;
        }else{
            return currentSms;
        }
    }

    //获取首页保存所有的通话记录的key
    private String getHomeRecordKey(){
        // Key for the tagged history map: fallback homeRecordKey, else the number plus RecordKey,
        // e.g. 123RecordKey.
        LoginResult data = getLoginResult();
        String key = "homeRecordKey";
        if(data.getPhoneNumber() == null){

        }else{
            key = data.getPhoneNumber() + "RecordKey";
        }
        return key;
    }
    //根据标签类型获取通话记录
    public List<PhoneHistoryData> getTagRecords(String tagName ,Context context){
        Log.e("获取的tagName" ,tagName);
        // The whole stored history object is parsed on each call; its home data maps a tab name to
        // that tab's record list. The list returned is a freshly parsed copy, so changes to it are
        // kept only once passed to saveTagRecords. An unknown tag or an empty store gives a new
        // empty list.
        String key = getHomeRecordKey();
        String historyRecordStr = PrefUtil.getString(AppConfig.getInstance().prefix + key, context);
        PhoneHistoryData data = new Gson().fromJson(historyRecordStr ,PhoneHistoryData.class);
        Map<String, List<PhoneHistoryData>> saveTagData = null;
        if(data != null){
            saveTagData = data.getHomeData();
        }else{
            saveTagData = new HashMap<>();
        }
        List<PhoneHistoryData> callRecordData = new ArrayList<>();
        if(saveTagData == null || saveTagData.equals("") || saveTagData.size() <= 0 ){

        }else{
            if(saveTagData.containsKey(tagName)){
               callRecordData = saveTagData.get(tagName);
            }
        }
        return callRecordData;
    }

    //删除通话记录,保存到相应的tag中，分两种情况,
    // 如果tagName为空，说明不需要区分tab，则在各个tab中查找并删除
    // 不为空，则只删除当前tab的数据
    public void deleteCallRecord(String phone ,String tagName ,Context context){
        // With an empty tagName every remaining tab is searched, and the number is removed from
        // each tab that holds it. tagName must not be null.
        if(tagName.equals("")){
            //在所有标签下面进行删除
            List<CallRecordEntry> list = getCallRecordTags(context);
            // Index 0 is the first tab (全部 in the default list) and is skipped. The list is
            // freshly read, so this removal is not saved.
            list.remove(0);
            for (int i = 0 ;i < list.size() ;i++){
                String tag = list.get(i).getTagName();
                List<PhoneHistoryData> result = getTagRecords(tag  ,context);
                if (result.size() > 0){
                    for (int j = 0 ;j < result.size() ;j++){
                        // Only the first record with this number in each tab is removed and saved.
                        // The break stops the scan because removal shifts the later indices.
                        if(result.get(j).getNumber().equals(phone)){
                            result.remove(j);
                            saveTagRecords(tag ,result ,context);
                            break;
                        }
                    }
                }
            }
        }else {
            Log.e("***删除指定标签通话记录" ,"1" +phone);
            // Same removal, limited to the given tab.
            List<PhoneHistoryData> result = getTagRecords(tagName  ,context);
            if (result.size() > 0){
                for (int j = 0 ;j < result.size() ;j++){
                    Log.e("***指定标签删除" ,result.get(j).getNumber());
                    if(result.get(j).getNumber().equals(phone)){
                        result.remove(j);
                        saveTagRecords(tagName ,result ,context);
                        break;
                    }
                }
            }
        }
    }

    //保存指定标签下的所有通话记录
    public void saveTagRecords(String tagname ,List<PhoneHistoryData> list ,Context context){
        // Only replaces a tab that already exists in the stored map. With nothing stored, an empty
        // map or an unknown tag, nothing is written.
        String key = getHomeRecordKey();
        String historyRecordStr = PrefUtil.getString(AppConfig.getInstance().prefix + key, context);
        PhoneHistoryData data = new Gson().fromJson(historyRecordStr ,PhoneHistoryData.class);
        Map<String, List<PhoneHistoryData>> saveTagData = null;
        if(data != null){
            saveTagData = data.getHomeData();
        }else{
            saveTagData = new HashMap<>();
        }
        if(saveTagData == null || saveTagData.equals("") || saveTagData.size() <= 0 ){

        }else{
            if(saveTagData.containsKey(tagname)){
                // The tab's list is replaced as a whole and the entire history object is written
                // back.
                saveTagData.put(tagname ,list);
                data.setHomeData(saveTagData);
                PrefUtil.putString(AppConfig.getInstance().prefix + getHomeRecordKey() , new Gson().toJson(data) , getApplicationContext());
                Log.e("删除后保存通话记录成功","11");
            }
        }
    }
    // 在tagName下保存通话记录，已存在的号码移到最前面
    public void saveCallRecordToTag(String tagName ,String phone ,String name ,boolean haveTag ,Context context){
        // Each save creates a new record stamped with the current date-time. In an existing tab,
        // the first record with the same number is removed and the new one is put at index 0:
        // saving A into [B, A, C] gives [A, B, C]. Otherwise the tab gets a one-record list. The
        // whole history object is then written back.
        Log.e("保存的tagName" ,tagName);
            String key = getHomeRecordKey();
            String historyRecordStr = PrefUtil.getString(AppConfig.getInstance().prefix + key, context);
            PhoneHistoryData data = new Gson().fromJson(historyRecordStr ,PhoneHistoryData.class);
            Map<String, List<PhoneHistoryData>> saveTagData = null;
            if(data != null){
                saveTagData = data.getHomeData();
            }else{
                // A new holder is made when nothing was stored, so setHomeData below has an object
                // to fill.
                data = new PhoneHistoryData();
                saveTagData = new HashMap<>();
            }
            List<PhoneHistoryData> list = null;
            // With no stored tabs yet, the tab starts as a one-record list.
            if(saveTagData == null || saveTagData.equals("") || saveTagData.size() <= 0 ){
                PhoneHistoryData phoneHistoryData = new PhoneHistoryData();
                list = new ArrayList<>();
                phoneHistoryData.setNumber(phone);
                phoneHistoryData.setName(name);
                phoneHistoryData.setDate(DateFormatter.currentDateTime());
                list.add(0 ,phoneHistoryData);
            }else{
                boolean have = false;
                if(saveTagData.containsKey(tagName)){
                    have = true;
                }
                //如果存在，则升值
                if(have){
                    list = saveTagData.get(tagName);
                    if(list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            // Stops at the first match. Saves made through this method leave at
                            // most one record per number in a tab, so one removal is enough.
                            if(list.get(i).getNumber().equals(phone)){
                                list.remove(i);
                                break;
                            }
                        }
                    }
                    PhoneHistoryData phoneHistoryData = new PhoneHistoryData();
                    phoneHistoryData.setNumber(phone);
                    phoneHistoryData.setName(name);
                    phoneHistoryData.setDate(DateFormatter.currentDateTime());
                    list.add(0 ,phoneHistoryData);
                }else{
                    list = new ArrayList<>();
                    PhoneHistoryData phoneHistoryData = new PhoneHistoryData();
                    phoneHistoryData.setNumber(phone);
                    phoneHistoryData.setName(name);
                    phoneHistoryData.setDate(DateFormatter.currentDateTime());
                    list.add(0 ,phoneHistoryData);
                }

            }
                // Adds or replaces the tab in the map before the whole object is written back
                // under the per-user key.
                saveTagData.put(tagName ,list);
                data.setHomeData(saveTagData);
                PrefUtil.putString(AppConfig.getInstance().prefix + getHomeRecordKey() , new Gson().toJson(data) , getApplicationContext());
                Log.e("保存通话记录成功","11");
    }

    //从本地取CallRecordTags也就是首页tab列表
    public List<CallRecordEntry> getCallRecordTags(Context context){
        // Stored as a wrapper CallRecordEntry whose record data holds the tab list. With nothing
        // stored, four default tabs are built with the second one (学校) checked. They are not saved
        // until updateCallRecordTag writes the list.
        String key = getCallRecordKey();
        List<CallRecordEntry> result = null;
        if(!TextUtils.isEmpty(PrefUtil.getString(AppConfig.getInstance().prefix + key, context))){
            String str = PrefUtil.getString(AppConfig.getInstance().prefix + key , context);
            result = new Gson().fromJson(str ,CallRecordEntry.class).getRecordData();
        }else{
            Log.e("记录没有值","11");
            result = new ArrayList<>();
            CallRecordEntry entry1 = new CallRecordEntry();
            entry1.setCheck(false);
            entry1.setTagName("全部");
            result.add(entry1);
            CallRecordEntry entry2 = new CallRecordEntry();
            entry2.setCheck(true);
            entry2.setTagName("学校");
            result.add(entry2);
            CallRecordEntry entry3 = new CallRecordEntry();
            entry3.setCheck(false);
            entry3.setTagName("家庭");
            result.add(entry3);
            CallRecordEntry entry4 = new CallRecordEntry();
            entry4.setCheck(false);
            entry4.setTagName("工作");
            result.add(entry4);
        }
        return result;
    }

    //修改记录tab：i为-1时添加或更新tab，否则删除第i+1个tab
    public void updateCallRecordTag(Context context ,String tabName ,boolean haveTag ,int i){
        // With haveTag, every check is cleared and the tab with this name is searched for, the
        // last match winning. A found tab is re-checked in place and a missing one is appended
        // checked. Without haveTag no search runs, so the name is appended unchecked and the
        // existing checks stay. Example: default tabs, 朋友 and haveTag true give five tabs with
        // only 朋友 checked.
        if(i == -1){
            List<CallRecordEntry> result = getCallRecordTags(context);
            boolean isAdd = false;
            int index = -1;
            CallRecordEntry scanTag = null;
            if(haveTag){
                for (int j = 0 ;j < result.size() ;j++){
                    result.get(j).setCheck(false);
                    if(result.get(j).getTagName().equals(tabName)){
                        isAdd = true;
                        scanTag = result.get(j);
                        index = j;
                    }
                }
            }
            if(!isAdd){
                CallRecordEntry entry = new CallRecordEntry();
                entry.setTagName(tabName);
                entry.setCheck(haveTag);
                result.add(entry);
            }else{
                //已存在则更新
                scanTag.setTagName(tabName);
                scanTag.setCheck(haveTag);
                if(index != -1 && result.size() > index){
                    result.set(index ,scanTag);
                }
            }
            // Wrapped in a new CallRecordEntry so the JSON has the shape getCallRecordTags parses.
            CallRecordEntry tabData = new CallRecordEntry();
            tabData.setRecordData(result);
            PrefUtil.putString(AppConfig.getInstance().prefix + getCallRecordKey() , new Gson().toJson(tabData) , getApplicationContext());
        }else{
            // All checks are cleared first so that exactly one tab is checked after the removal; i
            // + 1 must be a valid index of the list.
            List<CallRecordEntry> result = getCallRecordTags(context);
                for (int j = 0 ;j < result.size() ;j++){
                    result.get(j).setCheck(false);
                }
                // Removes the entry at i + 1, so i counts tabs after the first one. Example: i = 0
                // on the default list removes "学校" and leaves [全部, 家庭, 工作], and the next line
                // checks "家庭"; with only 全部 left, 全部 is checked.
                result.remove(i + 1);
                result.get(Math.min(1, result.size() - 1)).setCheck(true);
            CallRecordEntry tabData = new CallRecordEntry();
            tabData.setRecordData(result);
            PrefUtil.putString(AppConfig.getInstance().prefix + getCallRecordKey() , new Gson().toJson(tabData) , getApplicationContext());
        }

    }

    /**
     * Key for the tab list: fallback homeCallKey, else the number plus CallKey, e.g. 123CallKey.
     */
    private String getCallRecordKey(){
        LoginResult data = getLoginResult();
        String key = "homeCallKey";
        if(data.getPhoneNumber() == null){

        }else{
            key = data.getPhoneNumber() + "CallKey";
        }
        return key;
    }
    /**
     * Unlike setCurrentPhoneCall, the key is computed before the field is set; the stored result
     * is the same.
     */
    public synchronized void setCurrentSms(PhoneCallData currentSms) {
        String key = getSmsKey();
        this.currentSms = currentSms;
        PrefUtil.putString(AppConfig.getInstance().prefix + key , new Gson().toJson(this.currentSms) , getApplicationContext());
    }
    /**
     * Key for the phone list: fallback phoneList, else the number plus Plist.
     */
    private String getPhoneListKey(){
        LoginResult data = getLoginResult();
        String key = "phoneList";
        if(data.getPhoneNumber() == null){

        }else{
            key = data.getPhoneNumber() + "Plist";
        }
        return key;
    }
    //当前用户的电话列表
    public List<PhoneCallData> getPhoneList(Context context) {
        String key = getPhoneListKey();
        // Parses from preferences only while the cache is null. With nothing stored the result is
        // null, so callers must allow for null before savePhoneList has run.
        if(phoneList == null && !TextUtils.isEmpty(PrefUtil.getString(AppConfig.getInstance().prefix + key, context))){
            phoneList = new Gson().fromJson(PrefUtil.getString(AppConfig.getInstance().prefix + key, context),
                    new TypeToken<List<PhoneCallData>>(){}.getType());
            return phoneList;
        }else{
            return phoneList;
        }
    }

    //保存某个号码的通话记录，按日期分组
    public void saveCallRecord(Context context ,String number){
        Log.e("setCallRecord?" ,"记录次数");
        // The call log is stored under the prefix plus callrecord alone, so it is shared by every
        // user on the device. Its temp data maps a number to a map of date key to the calls made
        // that day.
        String result = PrefUtil.getString(AppConfig.getInstance().prefix + "callrecord", context);
        CallRecordBean data;
        // An empty stored string starts a fresh bean instead of parsing.
        if(result.equals("")){
            data = new CallRecordBean();
        }else{
            data = new Gson().fromJson(result ,CallRecordBean.class);
        }
        Map<String, Map<String, List<CallRecordBean>>> callRecordMap = null;
        if(data.getTempData() == null){
            callRecordMap = new HashMap<>();
        }else{
            callRecordMap = data.getTempData();
        }
        // A known number with entries for today appends to that day's list, and a known number
        // without any starts today's list. An unknown number gets a new inner map. Example: two
        // calls to 123 on the same day leave one date key holding two entries.
        if(callRecordMap.size() > 0){
            boolean isMobile = false;
            for (String s : callRecordMap.keySet()) {
                if(s.equals(number)){
                    isMobile = true;
                    break;
                }
            }
            if(isMobile){
                Map<String, List<CallRecordBean>> temp = callRecordMap.get(number);
                String currentDate = DateFormatter.currentDateTime();
                // Calls are grouped under the date ("MM-dd") of the current date-time string.
                String currentKey = currentDate.substring(0 ,5);
                // On a match the call is appended and saved. The return skips the new-date path
                // below, which runs only when no date key matches.
                for (String s : temp.keySet()) {
                    if(s.equals(currentKey)){
                        Log.e("存2" ,"存2");
                        List<CallRecordBean> callRecordBeen = temp.get(currentKey);
                        CallRecordBean newCall = new CallRecordBean();
                        newCall.setMobile(number);
                        newCall.setDateTime(currentDate);
                        callRecordBeen.add(newCall);
                        temp.put(currentKey ,callRecordBeen);
                        callRecordMap.put(number ,temp);
                        data.setTempData(callRecordMap);
                        PrefUtil.putString(AppConfig.getInstance().prefix + "callrecord", new Gson().toJson(data), context);
                        return;
                    }
                }
                // Known number with no entries for today yet: a one-call list is added under
                // today's key.
                Log.e("存1" ,"存1");
                CallRecordBean newCall = new CallRecordBean();
                newCall.setMobile(number);
                newCall.setDateTime(currentDate);
                List<CallRecordBean> beanList = new ArrayList<>();
                beanList.add(newCall);
                temp.put(currentKey ,beanList);
                callRecordMap.put(number ,temp);
                data.setTempData(callRecordMap);
                PrefUtil.putString(AppConfig.getInstance().prefix + "callrecord", new Gson().toJson(data), context);
            }else{
                // Number not yet logged: a new date map with a single call is added for it.
                Log.e("存4" ,"存4");
                Map<String, List<CallRecordBean>> newCallRecordMap = new HashMap<>();
                String currentDate = DateFormatter.currentDateTime();
                String currentKey = currentDate.substring(0 ,5);
                CallRecordBean newCall = new CallRecordBean();
                newCall.setMobile(number);
                newCall.setDateTime(currentDate);
                List<CallRecordBean> beanList = new ArrayList<>();
                beanList.add(newCall);
                newCallRecordMap.put(currentKey ,beanList);
                callRecordMap.put(number ,newCallRecordMap);
                data.setTempData(callRecordMap);
                PrefUtil.putString(AppConfig.getInstance().prefix + "callrecord", new Gson().toJson(data), context);
            }
        }else{
            // First entry ever: the outer map is empty, so it is filled with this number and
            // today's single call.
            Log.e("存0" ,"存0");
            String currentDate = DateFormatter.currentDateTime();
            Log.e("currentDate" ,currentDate);
            String currentKey = currentDate.substring(0 ,5);
            Map<String ,List<CallRecordBean>> recordMap = new HashMap<>();
            List<CallRecordBean> beanList = new ArrayList<>();
            CallRecordBean newCall = new CallRecordBean();
            newCall.setMobile(number);
            newCall.setDateTime(currentDate);
            beanList.add(newCall);
            recordMap.put(currentKey ,beanList);
            callRecordMap.put(number ,recordMap);
            data.setTempData(callRecordMap);
            PrefUtil.putString(AppConfig.getInstance().prefix + "callrecord", new Gson().toJson(data), context);
        }
    }

    //拿到某个号码的通话记录
    public Map<String, List<CallRecordBean>> getCallRecord(Context context ,String number){
        // Returns the date map for the number, or null when nothing is stored or the number has no
        // calls; callers must handle null.
        String result = PrefUtil.getString(AppConfig.getInstance().prefix + "callrecord", context);
        CallRecordBean data = new Gson().fromJson(result ,CallRecordBean.class);
        Map<String, List<CallRecordBean>> callRecord = null;
        if(data != null){
            Map<String, Map<String, List<CallRecordBean>>> callRecordMap = null;
            callRecordMap = data.getTempData();
            if(callRecordMap != null){
                for (String s : callRecordMap.keySet()) {
                    if(s.equals(number)){
                        callRecord = callRecordMap.get(s);
                        return callRecord;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Key for the SMS list: fallback smslist, else the number plus smlList.
     */
    private String getSmsListKey(){
        LoginResult data = getLoginResult();
        String key = "smslist";
        if(data.getPhoneNumber() == null){

        }else{
            key = data.getPhoneNumber() + "smlList";
        }
        return key;
    }
    //当前用户的短信列表
    public List<PhoneCallData> getSmsList(Context context) {
        String key = getSmsListKey();
        // Same lazy load as getPhoneList, so it can also return null.
        if(smsList == null && !TextUtils.isEmpty(PrefUtil.getString(AppConfig.getInstance().prefix + key, context))){
            smsList = new Gson().fromJson(PrefUtil.getString(AppConfig.getInstance().prefix + key, context),
                    new TypeToken<List<PhoneCallData>>(){}.getType());
            return smsList;
        }else{
            return smsList;
        }
    }

    //更新短信
    public void updateSmsRecord(PhoneCallData newPhoneCallData){
        // Requires smsList to be loaded. Every entry whose id equals the new one is replaced, and
        // TextUtils.equals also treats two null ids as equal. The list is then saved with flag
        // false, so no fields are merged from the stored copy.
        for (int i = 0; i < smsList.size(); i++) {
            if (TextUtils.equals(smsList.get(i).getId() ,newPhoneCallData.getId())) {
                smsList.set(i, newPhoneCallData);
            }
        }
        saveSmsList(smsList ,getApplicationContext() ,false);
    }

    //更新电话记录
    public void updatePhoneRecord(PhoneCallData newPhoneCallData){
        // A null argument skips the replacement, but the list is still saved; phoneList must be
        // loaded either way.
        if(newPhoneCallData != null){
            for (int i = 0; i < phoneList.size(); i++) {
                if (TextUtils.equals(phoneList.get(i).getId() ,newPhoneCallData.getId())) {
                    phoneList.set(i, newPhoneCallData);
                }
            }
        }
       savePhoneList(phoneList ,getApplicationContext() ,false);
    }

    //首页获取的电话列表
    public void savePhoneList(List<PhoneCallData> phoneList ,Context context ,boolean flag) {
        // The cache field takes the passed list, so getPhoneList returns it from now on. With flag
        // true, each new item takes showContent and args2 from the stored item with the same id,
        // so values set locally survive a refreshed list. The passed objects themselves are
        // changed. Either way the list is then written as a whole.
        String key = getPhoneListKey();
        this.phoneList = phoneList;
        if(flag) {
            if(!TextUtils.isEmpty(PrefUtil.getString(AppConfig.getInstance().prefix + key, context))) {
                List<PhoneCallData> temp = new Gson().fromJson(PrefUtil.getString(AppConfig.getInstance().prefix + key, context),
                        new TypeToken<List<PhoneCallData>>() {
                        }.getType());
                if (temp != null) {
                    for (PhoneCallData phoneCallData : this.phoneList) {
                        for (PhoneCallData data : temp) {
                            if (TextUtils.equals(phoneCallData.getId(), data.getId())) {
                                phoneCallData.setShowContent(data.getShowContent());
                                phoneCallData.setArgs2(data.getArgs2());
                            }
                        }
                    }
                }
            }
            PrefUtil.putString(AppConfig.getInstance().prefix + key, new Gson().toJson(this.phoneList), context);
        }else{
            PrefUtil.putString(AppConfig.getInstance().prefix + key, new Gson().toJson(this.phoneList), context);
        }
    }

    //首页获取的短信列表
    public void saveSmsList(List<PhoneCallData> smsList ,Context context ,boolean flag) {
        // Same merge as savePhoneList, also carrying linkArgs over from the stored item with the
        // same id.
        String key = getSmsListKey();
        this.smsList = smsList;
        if(flag){
            if(!TextUtils.isEmpty(PrefUtil.getString(AppConfig.getInstance().prefix + key, context))){
                List<PhoneCallData> temp = new Gson().fromJson(PrefUtil.getString(AppConfig.getInstance().prefix + key, context),
                        new TypeToken<List<PhoneCallData>>(){}.getType());
                if (temp != null) {
                    for (PhoneCallData phoneCallData : this.smsList) {
                        for (PhoneCallData data : temp) {
                            if (TextUtils.equals(phoneCallData.getId(), data.getId())) {
                                phoneCallData.setShowContent(data.getShowContent());
                                phoneCallData.setArgs2(data.getArgs2());
                                phoneCallData.setLinkArgs(data.getLinkArgs());
                            }
                        }
                    }
                }
            }
            PrefUtil.putString(AppConfig.getInstance().prefix + key, new Gson().toJson(this.smsList), context);
        }else{
            PrefUtil.putString(AppConfig.getInstance().prefix + key, new Gson().toJson(this.smsList), context);
        }

    }

    /**
     * 推送相关
     */
    /**设置别名*/
    public void setAlias(String alias) {
        // Held in memory only; it is not persisted, and sendAlias does not read it.
        this.alias = alias;
    }

    /**获取别名*/
    public String getAlias(){
        return alias;
    }
    /**通过JPush设置别名*/
    public void sendAlias(String mAlias) {
        // Registration is posted as message 1001, so it runs in the handler below, on the thread
        // its looper belongs to.
        handler.sendMessage(handler.obtainMessage(1001 ,mAlias));
    }
    /**设置别名的回调：返回6002时稍后重试*/
    private final TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int errorCode, String alias, Set<String> tags) {
            switch (errorCode) {
                case 0:
                    break;
                case 6002:
                    // 延迟 60 秒来调用 Handler 设置别名
                    handler.sendMessageDelayed(handler.obtainMessage(1001, alias), 1000 * 60);
                    break;
                default:
            }
        }
    };
    /**
     * The no-argument Handler binds to the looper of the thread that creates it; as a field
     * initialiser it is created with the application object, on the main thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    // Sets the alias from the message object with null tags and routes the result
                    // to aliasCallback, which may schedule another attempt.
                    JPushInterface.setAliasAndTags(MyApp.this.getApplicationContext(),(String) msg.obj, null, aliasCallback);
                    break;
                default:
            }
        }
    };

}
