/*
 * Shows a modal dialog where the player types a code, decides whether the code is accepted and
 * reports the outcome to a RegistListener as (success, group, code, message). There are two ways
 * to decide. In one, the code is sent to a server as a query built from the game and channel ids.
 * In the other, it is looked up in a caller-supplied String[][] of code groups, and a per-group
 * claimed flag is kept in the "RegistCode" SharedPreferences. All entry points share the static
 * fields below, so each call replaces the activity, listener and ids that pending dialogs and
 * callbacks will read. bDialogShow lets only one dialog run until a button press or a server reply
 * clears it. A successful activation-type check stores a boolean that makes later inputRegistCode
 * calls return at once.
 */
package com.fentera.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

public class RegistCode{
    /**
     * The base already ends in '?', and callers append gameid, channelid and Privilege_code to it
     * directly as query parameters.
     */
    private static final String URL         = "http://privilege.example:8085/Privilege/impl/check_Privilege.json?";
    /**
     * Status texts are joined with a type name when used: NOTICE+type is the progress message, and
     * type+REGIST_FAILED_1 is the invalid-code message.
     */
    private static final String NOTICE      = "正在验证";
    private static final String REGISTED    = "已激活";
    private static final String REGIST_CANCEL="操作已取消";
    private static final String REGIST_SUCCESS="激活成功";
    private static final String REGIST_FAILED_1 = "无效";
    private static final String REGIST_FAILED_2 = "你已领取该奖励";
    private static final String REGIST_SUCCESS_1 = "领取成功";
    private static final String TITLE_INPUT = "请输入";
    /**
     * Passing TYPE_1 to showInputDialog is the only route that persists the Regist flag after a
     * server success; TYPE_2 results are only reported.
     */
    private static final String TYPE_1      = "激活码";
    private static final String TYPE_2      = "特权码";

    /**
     * Keys inside the "RegistCode" preferences file: a boolean for activation and a string of
     * per-group claim flags.
     */
    private static final String Regist      = "Regist";
    private static final String CodeUsed    = "CodeUsed";
    

    /**
     * Written by every public entry point and read later from UI-thread click handlers and the
     * network callback, so a second call before a reply arrives redirects that reply to the new
     * listener.
     */
    static Activity             _activity   = null;
    static RegistListener       _listener   = null;
    static ProgressDialog       progressDialog = null;
    static AlertDialog.Builder  inputDialog    = null;
    /**
     * Set before the dialog is posted and cleared on cancel, on a local result or when the server
     * replies; while it is true, further dialog requests return without notifying anyone.
     */
    static boolean              bDialogShow    = false;
    /**
     * Replaced each time initInputView runs; the click handlers read whichever EditText is
     * current.
     */
    static EditText             editView       = null;
    static String               _type;
    static String               _gameid;
    static String               _channelid;
    /**
     * Loaded lazily by each accessor from whichever activity it has at hand, then reused.
     */
    private static SharedPreferences appSP      = null;

    /**
     * The outer index is the group number, which is reported to the listener as a string and used
     * as a character index into the CodeUsed string.
     */
    private static String[][]       codeList    = null;

    /**
     * Linear scan that returns the first group containing an exact, case-sensitive match, so a
     * code listed in two groups resolves to the lower index. For example, with {{"A","B"},{"C"}},
     * "C" gives 1 and "D" gives -1. A null list also gives -1.
     */
    static int getCodeGroup(String code){
        if(codeList != null){
            for(int groups=0;groups<codeList.length;groups++){
                for(int codes=0;codes<codeList[groups].length;codes++){
                    if(codeList[groups][codes].equals(code)){
                        return groups;
                    }
                }
            }
        }
        return -1;
    }
    
    /**
     * Builds a fresh single-line input for each dialog and must run after _activity is set. The
     * visible-password variation keeps the typed code readable, and IME_ACTION_DONE gives the
     * keyboard a Done key instead of a newline.
     */
    static LinearLayout initInputView(){
        LinearLayout layout = new LinearLayout(_activity);
        editView = new EditText(_activity);
        editView.setSingleLine();
        editView.setGravity(Gravity.CENTER_VERTICAL);
        editView.setPadding(6, 6, 6, 6);
        editView.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        editView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        
        layout.addView(editView, new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
        
        return layout;
    }
    
    /**
     * If activation was already stored, the listener gets REGISTED and no dialog appears;
     * otherwise the code is checked by the server under TYPE_1.
     */
    public static void inputRegistCode(Activity activity,String gameid,String channelid,RegistListener listener){
        _activity = activity;
        _listener = listener;
        _gameid = gameid;
        _channelid = channelid;
        
        if(isRegisted(activity)){
            _listener.notify(false, null, null, REGISTED);
        }else{
            showInputDialog(TYPE_1);
        }
    }
    
    /**
     * Server-only check for a privilege code; it ignores the activation flag and stores nothing on
     * success.
     */
    public static void inputVipCode(Activity activity,String gameid,String channelid,RegistListener listener){
        _activity = activity;
        _listener = listener;
        _gameid = gameid;
        _channelid = channelid;
            
        showInputDialog(TYPE_2);
    }
    
    /**
     * Local-only check: the code must appear in codeList, and the game and channel ids are left
     * untouched. Posting an empty message to a Handler bound to the main looper makes the dialog
     * build on the UI thread whatever thread the caller is on.
     */
    public static void inputVipCode(Activity activity,String[][] codeList,RegistListener listener){
        if(!bDialogShow){
            _activity = activity;
            _listener = listener;
            RegistCode.codeList = codeList;
            bDialogShow = true;
            (new Handler(Looper.getMainLooper()){
                @Override
                public void handleMessage(Message msg) {
                    inputDialog = new AlertDialog.Builder(_activity);
                    inputDialog.setCancelable(false);
                    inputDialog.setTitle("请输入"+TYPE_2);
                    inputDialog.setView(initInputView()).
                    setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                                    
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String code = editView.getText().toString();
                            // Three outcomes follow: not in the list, in an unclaimed group (claim
                            // it), or in a group already claimed.
                            int group = getCodeGroup(code);
                            if(group < 0){
                                _listener.notify(false, null, code, TYPE_2+REGIST_FAILED_1);
                                bDialogShow = false;
                                dialog.dismiss();
                            }else{
                                // Claims are tracked per group, not per code. With {{"A","B"}},
                                // entering "A" claims group 0, and a later "B" is refused with
                                // REGIST_FAILED_2.
                                if(!isUsed(_activity, code)){
                                    save(group);
                                    _listener.notify(true,group+"",code, REGIST_SUCCESS_1);
                                    bDialogShow = false;
                                    dialog.dismiss();
                                }else{
                                    _listener.notify(false,group+"",code, REGIST_FAILED_2);
                                    bDialogShow = false;
                                    dialog.dismiss();
                                }
                            }
                        }
                    }).
                    setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                    
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            bDialogShow = false;
                            _listener.notify(false, null, null, REGIST_CANCEL);
                            dialog.dismiss();
                        }
                    }).show();
                }
            }).sendEmptyMessage(0);
        }
    }
    
    /**
     * Combined check: the local list is tried first and the server only when the code is not found
     * locally. A group returned by the server is reported but never saved as claimed.
     */
    public static void inputVipCode(Activity activity,String[][] codeList,String gameid,String channelid,RegistListener listener){
        if(!bDialogShow){
            _activity = activity;
            _listener = listener;
            _gameid = gameid;
            _channelid = channelid;
            
            RegistCode.codeList = codeList;
            bDialogShow = true;
            
            (new Handler(Looper.getMainLooper()){
                @Override
                public void handleMessage(Message msg) {
                    inputDialog = new AlertDialog.Builder(_activity);
                    inputDialog.setCancelable(false);
                    inputDialog.setTitle("请输入"+TYPE_2);
                    inputDialog.setView(initInputView()).
                    setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                                    
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            final String code = editView.getText().toString();
                            int group = getCodeGroup(code);
                            // The input dialog closes here, but bDialogShow stays true until the
                            // server reply arrives, so no second dialog can open meanwhile.
                            if(group < 0){
                                // not in the local list, ask the server
                                dialog.dismiss();
                                
                                progressDialog = new ProgressDialog(_activity);
                                progressDialog.setCancelable(false);
                                progressDialog.setMessage(NOTICE+TYPE_2);
                                progressDialog.show();
                                
                                // Reads the input again; it holds the same text as code because
                                // the field is no longer editable once dismissed.
                                String urlInfo = URL+"gameid="+_gameid+"&channelid="+_channelid+"&"+"Privilege_code="+editView.getText().toString();
                                
                                HttpConnect.connect(_activity, urlInfo , null, new ConnectListener() {
                                    
                                    @Override
                                    public void notify(boolean success, String info) {
                                        // Cleared before the reply is parsed, so every reply,
                                        // including a failed request, frees the guard.
                                        bDialogShow = false;
                                        progressDialog.dismiss();
                                        
                                        if(success){
                                            // The reply body must be a bare integer. Text that
                                            // does not parse is forwarded to the listener as the
                                            // message, -1 means invalid, and any other value is
                                            // taken as the group number.
                                            int group = 0;
                                            try{
                                                group = Integer.parseInt(info);
                                            }catch(Exception e){
                                                _listener.notify(false, null, code, info);
                                                return;
                                            }
                                            if(group == -1){
                                                _listener.notify(false, null, code, TYPE_2+REGIST_FAILED_1);
                                            }else{
                                                _listener.notify(true, group+"", code, REGIST_SUCCESS_1);
                                            }
                                        }else{
                                            // On a transport failure, info is passed through
                                            // unchanged as the listener's message.
                                            _listener.notify(false, null, code, info);
                                            return;
                                        }
                                        
                                    }
                                });
                            }else{
                                // Same per-group claim logic as the local-only variant, except
                                // that an already-claimed code is reported with a null group here.
                                if(!isUsed(_activity, code)){
                                    save(group);
                                    _listener.notify(true,group+"",code, REGIST_SUCCESS_1);
                                    bDialogShow = false;
                                    dialog.dismiss();
                                }else{
                                    _listener.notify(false, null, code, REGIST_FAILED_2);
                                    bDialogShow = false;
                                    dialog.dismiss();
                                }
                            }
                        }
                    }).
                    setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                    
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            bDialogShow = false;
                            _listener.notify(false, null, null, REGIST_CANCEL);
                            dialog.dismiss();
                        }
                    }).show();
                }
            }).sendEmptyMessage(0);
        }
    }

    /**
     * Returns false until save() has written the flag, including on first run when the preferences
     * file is empty.
     */
    public static boolean isRegisted(Activity activity){
        if(appSP == null){
            appSP = activity.getSharedPreferences("RegistCode", Activity.MODE_PRIVATE);
        }
        return appSP.getBoolean(Regist, false);
    }
    
    /**
     * An empty CodeUsed string means nothing was claimed. Otherwise the code's group in the
     * current codeList selects one character: '0' is unclaimed and anything else is claimed. For
     * example, with stored "010", a code in group 1 is used and a code in group 2 is not. A code
     * missing from the list, or a null list, counts as unused.
     */
    static boolean isUsed(Activity activity,String code){
        if(appSP == null){
            appSP = activity.getSharedPreferences("RegistCode", Activity.MODE_PRIVATE);
        }
        
        String value = appSP.getString(CodeUsed, "");
        if(value.equals("")){
            return false;
        }else{
            if(codeList != null){
                int group = getCodeGroup(code);
                if(group >= 0){
                    if(value.charAt(group) == '0'){
                        return false;
                    }else{
                        return true;
                    }
                }else{
                    return false;
                }
            }else{
                return false;
            }
        }
        
    }
    
    /**
     * commit() writes synchronously, so an isRegisted call straight afterwards already sees true.
     */
    static void save(){
        if(appSP == null){
            appSP = _activity.getSharedPreferences("RegistCode", Activity.MODE_PRIVATE);
        }
        Editor editor = appSP.edit();
        editor.putBoolean(Regist, true);
        editor.commit();
    }
    
    // stores one character per code group: '1' once claimed, '0' otherwise
    static void save(int group){
        if(appSP == null){
            appSP = _activity.getSharedPreferences("RegistCode", Activity.MODE_PRIVATE);
        }
        String value = appSP.getString(CodeUsed, "");
        String usedInfo = "";
        if(value.equals("")){
            for(int g=0;g<codeList.length;g++){
                if(g == group){
                    usedInfo += "1";
                }else{
                    usedInfo += "0";
                }
            }
        }else{
            for(int g=0;g<codeList.length;g++){
                if(g == group){
                    usedInfo += "1";
                }else{
                    usedInfo += value.charAt(g);
                }
            }
        }
        Editor editor = appSP.edit();
        editor.putString(CodeUsed, usedInfo);
        editor.commit();
    }

    /**
     * The type is kept both as a final capture for the title and in _type, which the network
     * callback reads when it builds messages and decides whether to persist.
     */
    private static void showInputDialog(final String type) {
        if(!bDialogShow){
            bDialogShow = true;
            _type = type;
            
            (new Handler(Looper.getMainLooper()){
                
                @Override
                public void handleMessage(Message msg) {
                    inputDialog = new AlertDialog.Builder(_activity);
                    inputDialog.setCancelable(false);
                    inputDialog.setTitle("请输入"+type);
                    inputDialog.setView(initInputView()).
                    setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                                    
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The input dialog is dismissed before the request, yet its text stays
                            // readable below because editView still holds the view.
                            dialog.dismiss();
                            
                            progressDialog = new ProgressDialog(_activity);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage(NOTICE+_type);
                            progressDialog.show();
                            
                            final String code = editView.getText().toString();
                            // The entered code is appended as the final query parameter after the
                            // game and channel ids.
                            String urlInfo = URL+"gameid="+_gameid+"&channelid="+_channelid+"&"+"Privilege_code="+code;
                            
                            HttpConnect.connect(_activity, urlInfo , null, new ConnectListener() {
                                                            
                                @Override
                                public void notify(boolean success, String info) {
                                    // Every reply, success or failure, clears the guard and closes
                                    // the progress dialog before the listener runs.
                                    bDialogShow = false;
                                    progressDialog.dismiss();
                                    
                                    if(success){
                                        int group = 0;
                                        try{
                                            group = Integer.parseInt(info);
                                        }catch(Exception e){
                                            _listener.notify(false, null, code, info);
                                            return;
                                        }
                                        if(group == -1){
                                            _listener.notify(false, null, code, _type+REGIST_FAILED_1);
                                        }else{
                                            // Only an activation-type success stores the Regist
                                            // flag; a privilege-code success is reported without
                                            // being stored.
                                            if(_type.equals(TYPE_1)){
                                                save();
                                            }
                                            _listener.notify(true, group+"", code, REGIST_SUCCESS_1);
                                        }
                                    }else{
                                        _listener.notify(false, null, code, info);
                                        return;
                                    }
                                    
                                }
                            }); 
                        }
                    }).
                    setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                    
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The guard is cleared before the listener is notified, so the
                            // listener can open a new dialog from inside this callback.
                            bDialogShow = false;
                            _listener.notify(false, null, null, REGIST_CANCEL);
                            dialog.dismiss();
                        }
                    }).show();
                }
            }).sendEmptyMessage(0);
        
        }
    }
    
    
    
    

}
