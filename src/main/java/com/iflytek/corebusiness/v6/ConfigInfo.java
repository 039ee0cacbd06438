/*
 * Holds the current account, server base URL, update flags, sid and uid for the app, and can
 * rebuild itself from saved XML. load() reads the app-private file through ConfigInfoParser and,
 * when the parsed result has no usable base URL, reparses a Base64-encoded copy from the config
 * folder. The account helpers all read one AccountInfo and fall back to 0, null or "" when it is
 * absent. The operator helpers map mOptType values 1, 2 and 3 to fixed display strings and
 * numbers.
 */
package com.iflytek.corebusiness.v6;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.lib.basefunction.file.FolderMgr;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.Base64;
import com.iflytek.lib.utility.FileHelper;
import com.iflytek.lib.utility.NumberUtil;
import com.iflytek.lib.utility.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/*
 *	配置信息。包含当前帐号， 服务器路径，服务灌入点，是否需要升级等信息。
 */
public class ConfigInfo extends BaseResult implements AsyncWriterThreadPoll.XmlWriter{
	private static final long serialVersionUID = 1L;
	
	/**
	 * One name serves three stores in load(): the SharedPreferences file, the app-private file and
	 * the file under the config folder.
	 */
	public static String CONFIG_FILE = "config";
	
	private AccountInfo mAccountInfo;
	
	private String mBaseUrl;
	
	public String token;
	
	private String mNeedupdate;
	private String mUpdateVersion;
	private String mSid;
	private String mUid;
	
	public AccountInfo getAccountInfo(){
		return mAccountInfo;
	}
	
	/**
	 * When both the old and the new account are non-null, the old user status array is carried
	 * onto the new object, so a reparsed account keeps the status set earlier. A null value, or a
	 * first assignment, is stored as is.
	 */
	public void setAccountInfo( final AccountInfo value ){
		if( value == null || mAccountInfo == null ){
			mAccountInfo = value;
		} else{
			String[] mstatus = mAccountInfo.getUserStatus();
			mAccountInfo = value;
			mAccountInfo.restoreUserStatus(mstatus);
		}
	}
	
	@Deprecated
	public int getOperator(){
		// Reports the operator type only when the account has a non-blank caller; otherwise it
		// returns 0 even if mOptType is set.
		if(mAccountInfo != null && hasCaller()){
			return 	mAccountInfo.mOptType;	
		}else{
			return 0;
		}
	}
	
	/**
	 * 判断当前帐号是否有caller
	 * 
	 * @return
	 */
	public boolean hasCaller(){
		// A null account gives a null caller, which counts as empty, so the result is false.
		String caller = mAccountInfo != null ? mAccountInfo.getCaller() : null;
		return !StringUtil.isEmptyOrWhiteBlack(caller);
	}
	
	public String getNickName(){
		if( mAccountInfo != null ){
			return mAccountInfo.formatNickName();
		}
		return null;
	}
	
	//获取原始IP
	public String getOriginalBaseUrl(){
		return mBaseUrl;
	}
	
	public void setBaseUrl(final String url){
		if( url != null ){
			mBaseUrl = url.trim();
			if( !mBaseUrl.endsWith("/") ){
				mBaseUrl += "/";
			}
		}
	}
	
	
	
	public String getNeedupdate() {
		return mNeedupdate;
	}
	
	public void setNeedupdate(String needupdate) {
		this.mNeedupdate = needupdate;
	}
	
	public String getUpdateVersion() {
		return mUpdateVersion;
	}
	
	public void setUpdateVersion(String updateVersion) {
		this.mUpdateVersion = updateVersion;
	}
	
	public String getSid(){
		return mSid;
	}
	
	public void setSid( final String value ){
		mSid = value;
	}
	
	public String getUid(){
		return mUid;
	}
	
	public void setUid( final String uid ){
		mUid = uid;
	}
	
	public String getBaseUrl(){
		return null;
	}
	
	@Override
	public String toXML() {
		return null;
	}
	
	/**
	 * Returns null when the private file is missing. When it exists, the first parse is returned
	 * unless the fallback parse replaces it. Parse errors propagate to the caller.
	 */
	public static ConfigInfo load(Context context) throws XmlPullParserException, IOException{
		FileInputStream stream = null;
		ConfigInfo result = null;
		try {
			// The preferences under CONFIG_FILE are wiped and committed synchronously before the
			// file is read, so nothing stored there survives a load.
			SharedPreferences sp = context.getSharedPreferences(CONFIG_FILE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.clear();
			editor.commit();
			// openFileInput throws FileNotFoundException when the file is absent; the catch below
			// swallows it and result stays null.
			stream = context.openFileInput(CONFIG_FILE);
			result = ConfigInfoParser.parse(stream);
			result.getAccountInfo();
			if(result.getBaseUrl()==null || result.getBaseUrl().trim().length()<=0){
				// 回退到配置目录中Base64编码的配置文件
				final byte[] data = FileHelper.toByteArray(FolderMgr.getInstance().getConfigDir() + CONFIG_FILE );
				if( data == null ){
					// Thrown before result is reassigned, so the caller gets the result of the
					// first parse.
					throw new FileNotFoundException();
				}
				ByteArrayInputStream istream = new ByteArrayInputStream(Base64.decode(data));
				result = ConfigInfoParser.parse(istream);
				if(result.getBaseUrl()==null || result.getBaseUrl().trim().length()<=0){
					// By this point result already holds the second parse, so that object is
					// returned even though its URL is empty.
					throw new FileNotFoundException();
				}
			}
		} catch( FileNotFoundException e ){
			e.printStackTrace();
		} finally {
			// Only the file stream needs closing; the in-memory stream holds no resource.
			if( stream != null ){
				FileHelper.closeObjectSilent(stream);
			}
		}
		
		return result;
	}
	
		
	
	/** 
	 * 
	 * 获取当前用户ID标识
	 * @return
	 */
	public String getUserId( ) {
		return mAccountInfo != null ? mAccountInfo.mId : null;
	}
	/** 
	 * 获取外部用户ID标识
	 * @return
	 */
	public String getUserExtId(){
		return mAccountInfo != null ? mAccountInfo.mUserExtId : null;
	}
	
	/** 
	 * 获取当前账户余扣点数
	 * */
	public String getMoneyCount(){
		// A missing account or balance yields "0". Otherwise the text goes through an int parse
		// and back, e.g. "120" returns "120".
		if(mAccountInfo == null){
			return "0";
		}
		
		if(mAccountInfo.mMoney == null){
			return "0";
		}
		return String.valueOf(NumberUtil.parseInt(mAccountInfo.mMoney));
	}
	
	/** 
	 * 获取Long型的帐号余额
	 * @return
	 */
	public long getMoney(){
		if(mAccountInfo == null){
			return 0;
		}
		
		if(mAccountInfo.mMoney == null){
			return 0;
		}
		
		// Same null handling as getMoneyCount, but parsed as a long, so balances beyond the int
		// range keep their value.
		return NumberUtil.parseLong(mAccountInfo.mMoney);
	}
	
	/** 
	 * 设置当前账户扣点点数
	 * */
	public void setMoneyCount(String mony, String frezzMony){
		// Has no effect when no account is loaded; both amounts are stored as given, nulls
		// included.
		if(mAccountInfo!=null){
			mAccountInfo.mMoney = mony;
			mAccountInfo.mFrezzMoney = frezzMony;
		}
	}
	
	/** 
	 * 获取签约运营商名称
	 * */
	public String getOptCompanyName(){
		// Types 1, 2 and 3 map to fixed names; any other type, or no account, gives "".
		AccountInfo info = getAccountInfo();
		if(info != null){
			if(info.mOptType == 1){
				return "中国移动";
			}else if(info.mOptType == 2){
				return "中国联通";
			}else if(info.mOptType == 3){
				return "中国电信";
			}
		}
		
		return "";
	}
	
	/** 
	 * 获取签约运营商联系电话
	 * */
	public String getOptServerPhoneNum(){
		AccountInfo info = getAccountInfo();
		if(info != null){
			if(info.mOptType == 1){
				return "10086";
			}else if(info.mOptType == 2){
				return "10010";
			}else if(info.mOptType == 3){
				return "10000";
			}
		}
		return "";
	}
	
	
	public String getOptSimpCompanyName(){
		AccountInfo info = getAccountInfo();
		if(info != null){
			if(info.mOptType == 1){
				return "移动";
			}else if(info.mOptType == 2){
				return "联通";
			}else if(info.mOptType == 3){
				return "电信";
			}
		}
		
		return "";
	}
	
	/** 
	 * 获取运营商话费平台接入号码
	 * */
	public String getOptCompanyCaller(){
		AccountInfo info = getAccountInfo();
		if(info != null){
			if(info.mOptType == 1){
				return "12530222";
			}else if(info.mOptType == 2){
				return "10010";
			}else if(info.mOptType == 3){
				return "10000";
			}
		}
		// Unlike the other operator helpers, an unknown type or a missing account falls back to
		// the type-1 number rather than "".
		return "12530222";
	}
	
	
}
