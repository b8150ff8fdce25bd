/*
 * Loads one company's reference data and settings from a server and publishes them into
 * ClientContext, using a file cache to avoid refetching. Each cached loader first asks
 * FileCacheService whether its cache file is expired or whether bUserChanged is set. If either
 * holds, it posts to ClientContext.getURL_PREFIX() plus an action path with compId, writes the
 * reply text to the cache file, parses it with Gson or Util1.getList and stores lists and
 * code/name maps. Otherwise it has UpdateContextService rebuild the same state from the cache. The
 * other methods fetch a bill number, business hours, the parent company id and the front-desk
 * user's info, or post a status record; getGsm01Data should run before getGfm01Data and
 * getGsm02Data because they read the software type it sets.
 */
package com.rentelor.billing.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentelor.billing.entities.FrontUserInfo;
import com.rentelor.billing.entities.Gam10;
import com.rentelor.billing.entities.Gdm01;
import com.rentelor.billing.entities.Gfm01;
import com.rentelor.billing.entities.Gsm01Bean;
import com.rentelor.billing.entities.Gsm02;
import com.rentelor.billing.entities.Ham01Bean;
import com.rentelor.billing.util.GymTool;
import com.rentelor.billing.util.Util1;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**********************************************************************
 * 获取后台数据
 **********************************************************************/
public class ServiceImp implements Service {

	private Context context;
	/**
	 * Preferences file "BillingClient" in private mode; it holds the showCompName flag written for
	 * SPT06 and supplies serverCode in sendUserInfo.
	 */
	private SharedPreferences sp;
	/**
	 * Sent as compId on every request; it stays null with the one-argument constructor, and string
	 * concatenation then puts the text "null" into query URLs.
	 */
	private String compid;
	/**
	 * Static, so one client from CustomerHttpClient is created at class load and shared by every
	 * instance and method here, except loadFrontUserInfo, which asks CustomerHttpClient again.
	 */
	static HttpClient client = CustomerHttpClient.getHttpClient();
	private final String TAG = "ServiceImp";
	
	/**
	 * Leaves compid null; use the two-argument constructor before calling any loader.
	 */
	public ServiceImp(Context context) {
		this.context = context;
		sp = context.getSharedPreferences("BillingClient", Context.MODE_PRIVATE);
	}

	public ServiceImp(Context context, String compid) {
		this.compid = compid;
		this.context = context;
		sp = context.getSharedPreferences("BillingClient", Context.MODE_PRIVATE);
	}
	
	/**
	 *  项目资料处理
	 */
	@Override
	public void getGdm01Data() {	
		// 缓存文件GDM01_CACHE过期或改变了用户时,需要网络加载项目资料,并保存至GDM01_CACHE
		if (FileCacheService.checkCacheFileIsExpired(FileCacheService.GDM01_CACHE) || FileCacheService.bUserChanged) {// 过期
			Log.d(TAG, "网络  ——  项目资料处理 getGdm01Data: " + compid);

			// 网络加载
			HttpPost request = null;
			try {
				// compId travels in the query string; the POST has no body.
				request = new HttpPost(ClientContext.getURL_PREFIX() + "/loadGdm01All.action?compId=" + compid);
				HttpResponse response = client.execute(request);
				// For any status other than 200, nothing is cached or published, so ClientContext
				// keeps whatever project data it held before.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					// Reads the whole body as one string; the NODATA check below compares it
					// untrimmed.
					String strResult = EntityUtils.toString(response.getEntity());
					// 数据不为空,进行数据转换和处理
					if ( ! "NODATA".equals(strResult) ){						
						// 以覆盖方式写进文件项目资料GDM01_CACHE
						FileCacheService.saveCacheFile(FileCacheService.GDM01_CACHE, strResult);
						
						// project_list 项目列表
						Gson gson = new Gson();
						// The cache file was already overwritten before this parse, so a later
						// call on the local path reads the same text; a body that is not a JSON
						// array makes Gson throw a runtime exception that none of the handlers
						// below catch.
						List<Gdm01> list = gson.fromJson(
								strResult, new TypeToken<List<Gdm01>>() {}.getType());
						
						List<Gdm01> projList = new ArrayList<Gdm01>();
						List<String> prjNameList = new ArrayList<String>();
						// "*" is the all-projects entry, so real names start at index 1 and the
						// list is one longer than the server list.
						prjNameList.add("*"); // 补充全部项目
						
						// gdm01Map: 项目名称 -> 项目编码 ; gdm01MapA: 项目编码 -> 项目名称
						Map<String, String> gdm01Map = new HashMap<String, String>();
						// Inverse maps: a bean with gda03c "Cut" and gda01c "P01" gives gdm01Map
						// "Cut"→"P01" and gdm01MapA "P01"→"Cut"; "*" maps to itself both ways so
						// the all-entry translates either way.
						Map<String, String> gdm01MapA = new HashMap<String, String>();
						gdm01Map.put("*", "*");
						gdm01MapA.put("*", "*");
						for (Gdm01 bean : list) {							
							// Duplicate names stay in the list, but in gdm01Map the later bean's
							// code replaces the earlier one.
							prjNameList.add(bean.getGda03c());
							gdm01Map.put(bean.getGda03c(), bean.getGda01c());
							gdm01MapA.put(bean.getGda01c(), bean.getGda03c());
							// Only beans whose gda14i equals 1 enter projList; the name list and
							// both maps take every bean.
							if ( bean.getGda14i() == 1 ){
								projList.add(bean);
							}
						}
						
						// Published only after the loop finishes, so an exception in the loop
						// leaves every earlier value in place.
						ClientContext.createClientContext().setProjList(projList);
						ClientContext.createClientContext().setPrjNameList(prjNameList);
						ClientContext.createClientContext().setGdm01Map(gdm01Map);
						ClientContext.createClientContext().setGdm01MapA(gdm01MapA);
						
						List<Map<String, Object>> temp = Util1.getList(strResult);
						List<String> searchResult = new ArrayList();
						
						// Each row must carry a gda03c key for toString to succeed.
						for(Map<String, Object> row : temp){
							searchResult.add(row.get("gda03c").toString());
						}
								
						// A fresh parse kept as generic row maps for callers that need fields not
						// covered by Gdm01.
						List<Map<String, Object>> listproject = Util1.getList(strResult);
						ClientContext.createClientContext().setListproject(listproject);	
					}					
				}
			} catch (ClientProtocolException e) {
				// Network and parse errors are only printed; nothing is cached or published, and
				// the method returns normally.
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Aborting in finally releases the connection whether or not the body was read;
				// request is null only when the HttpPost constructor itself threw.
				if (request != null){
					request.abort();
					request = null;
				}
			}
		} else {
			// 没有数据更新,直接读取数据
			UpdateContextService.getInstance().updateGdm01();
			Log.d(TAG, "本地  —— 项目资料处理 getGdm01Data: " + compid);
		}
	}
	
	/**
	 *  产品资料加载 
	 */
	public void getGfm01Data(){
		// 缓存文件GFM01_CACHE过期或改变了用户时,需要网络加载产品资料,并保存至GFM01_CACHE
		if (FileCacheService.checkCacheFileIsExpired(FileCacheService.GFM01_CACHE) || FileCacheService.bUserChanged) {// 过期
			Log.d(TAG, "网络  —— 加载产品资料 getGfm01Data : " + compid);

			// 网络加载
			HttpPost request = null;
			try {
				// Same fetch pattern as project data, against the product action.
				request = new HttpPost(ClientContext.getURL_PREFIX() + "/loadGfm01All.action?compId=" + compid);
				HttpResponse response = client.execute(request);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					// Besides NODATA, a body of exactly "1" also counts as no data and is neither
					// cached nor parsed.
					String strResult = EntityUtils.toString(response.getEntity());
					// 数据不为空,进行数据转换和处理
					if ( ! "NODATA".equals(strResult) && !"1".equals(strResult)){
						// 以覆盖方式写进文件项目资料GFM01_CACHE
						FileCacheService.saveCacheFile(FileCacheService.GFM01_CACHE, strResult);
						
						// 产品和商品列表临时存储
						Gson gson = new Gson();
						List<Gfm01> list = gson.fromJson(
								strResult, new TypeToken<List<Gfm01>>() {}.getType());
						
						List<Gfm01> goodsList = new ArrayList<Gfm01>();
						// Directions differ from the project maps: gfm01Map is code→name
						// (gfa01c→gfa03c) and gfm01MapA is name→code, both trimmed, so " G01 " and
						// "G01" land on the same key.
						Map<String, String> gfm01Map = new HashMap<String, String>();
						Map<String, String> gfm01MapA = new HashMap<String, String>();
						gfm01Map.put("*", "*"); // 项目全部
						gfm01MapA.put("*", "*"); // 项目全部
						for (Gfm01 bean : list) {
							gfm01Map.put(bean.getGfa01c().trim(), bean.getGfa03c().trim());
							gfm01MapA.put(bean.getGfa03c().trim(), bean.getGfa01c().trim());
							// Software type "4" keeps beans whose gfa10c is "1"; any other type
							// keeps beans with gfa10c "0" and gfa47c "0". For example, type "2"
							// with gfa10c "0" and gfa47c "1" is left out. The type comes from
							// getGsm01Data (SPT01), so that call should run first.
							if ( "4".equals(ClientContext.createClientContext().getSoftwareType()) ){
								if ( "1".equals(bean.getGfa10c()) ){
									goodsList.add(bean);
								}
							} else {
								if("0".equals(bean.getGfa10c())){
									if ( "0".equals(bean.getGfa47c()) ){
										goodsList.add(bean);
									}
								}
							}
						}
						// goodsList holds only the filtered beans, while both maps cover every
						// bean.
						ClientContext.createClientContext().setGfm01Map(gfm01Map);
						ClientContext.createClientContext().setGfm01MapA(gfm01MapA);
						ClientContext.createClientContext().setGfm01List(goodsList);
					}											
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (request != null){
					request.abort();
					request = null;
				}
			}
						
		} else {
			// 没有数据更新,直接读取数据
			UpdateContextService.getInstance().updateGfm01();
			Log.d(TAG, "本地  —— 加载产品资料 getGfm01Data : " + compid);
		}
	}

	/**
	 *  员工资料
	 */
	@Override
	public void getEmployData() {
		// Cache check for employee data; a user change forces a refetch even when the file is
		// fresh.
		if(FileCacheService.checkCacheFileIsExpired(FileCacheService.HAM01_CACHE)|| FileCacheService.bUserChanged){
			Log.d(TAG, "网络  ——  加载员工数据 getEmployData :  " + compid);
			
			// 网络加载
			HttpPost request = null;
			try {
				// compId travels in the query string; there is no body.
				request = new HttpPost(ClientContext.getURL_PREFIX() + "/loadHam01.action?compId=" + compid);
				HttpResponse response = client.execute(request);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {						
					String strResult = EntityUtils.toString(response.getEntity());
					if(!"NODATA".equals(strResult)){
						FileCacheService.saveCacheFile(FileCacheService.HAM01_CACHE, strResult);
						
						// 获取员工数据
						Gson gson = new Gson();
						// The full employee list is stored first; the filtered list and name map
						// below are derived from it.
						List<Ham01Bean> list = gson.fromJson(
								strResult, new TypeToken<List<Ham01Bean>>() {}.getType());
						ClientContext.createClientContext().setHam01BeanList(list);
						// 所有可被预约选中的员工的列表
						List<Ham01Bean> canOrderHam01Ls = new ArrayList<Ham01Bean>();
						// Only an haa46i of exactly "1" makes an employee selectable for orders;
						// null or any other text excludes it.
						for( int i = 0; i < list.size(); i++ ){
							String haa46iStr = list.get(i).getHaa46i();
							if(haa46iStr != null && "1".equals(haa46iStr)){
								canOrderHam01Ls.add(list.get(i));								
							}
						}
						ClientContext.createClientContext().setCanOrderHam01BeanList(canOrderHam01Ls);
						// Keyed by haa01c with haa02c as value; with duplicate haa01c values the
						// last bean wins.
						Map<String, String> ham01Map = new HashMap<String, String>();
						for (Ham01Bean bean : list) {
							ham01Map.put(bean.getHaa01c(), bean.getHaa02c());
						}
						ClientContext.createClientContext().setHam01Map(ham01Map);	
						
						List<Map<String, Object>> temp = Util1.getList(strResult);
						List<String> empName = new ArrayList();
						// Each row must carry an haa02c key for toString to succeed.
						for(Map<String, Object> row : temp){
							empName.add(row.get("haa02c").toString());
						}
						
						// Rows kept as generic maps, parsed again from the same text.
						List<Map<String, Object>> listemploy = Util1.getList(strResult);
						ClientContext.createClientContext().setListemploy(listemploy);	

					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (request != null){
					request.abort();
					request = null;
				}
			}
		} else {
			// 没有数据更新,直接读取数据
			UpdateContextService.getInstance().updateHam01();
			Log.d(TAG, "本地  —— 加载员工数据 getEmployData :  " + compid);
		}			
		
	}
	
	/**
	 * 加载等候查询员工数据
	 */
	public void getEmployDataOfWaitQueue() {
		// Uses its own cache file, separate from the main employee cache.
		if(FileCacheService.checkCacheFileIsExpired(FileCacheService.HAM01_WAIT_QUEUE_CACHE) 
				|| FileCacheService.bUserChanged ){
			Log.d(TAG, "网络  —— 加载等候查询员工数据 :  getEmployDataOfWaitQueue :  " + compid);

			// 网络加载
			HttpPost request = null;
			try {
				// compId travels in the query string; the reply is a list of employees.
				request = new HttpPost(ClientContext.getURL_PREFIX() + "/queryEmpForWaitQueue.action?compId=" + compid);
				HttpResponse response = client.execute(request);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {						
					// Because the cache is written before the NODATA check, a NODATA reply is
					// cached and the local path is used until it expires; the wait-queue list in
					// ClientContext is then left at its previous value.
					String strResult = EntityUtils.toString(response.getEntity());
					// 无记录时也写入缓存文件
					FileCacheService.saveCacheFile(FileCacheService.HAM01_WAIT_QUEUE_CACHE, strResult);
					if(!"NODATA".equals(strResult)){
						Gson gson = new Gson();
						// Replaces the wait-queue list as a whole; there is no merge with earlier
						// entries.
						List<Ham01Bean> list = gson.fromJson(
								strResult, new TypeToken<List<Ham01Bean>>() {}.getType());
						ClientContext.createClientContext().setWaitQueueHam01BeanList(list);
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (request != null){
					request.abort();
					request = null;
				}
			}
		} else {
			// 没有数据更新,直接读取数据
			UpdateContextService.getInstance().updateHam01WaitQueue();
			Log.d(TAG, "本地  —— 加载等候查询员工数据 :  getEmployDataOfWaitQueue :  " + compid);
		}	
	}
	
	/**
	 * 加载系统参数
	 */
	public void getGsm01Data() {
		if(FileCacheService.checkCacheFileIsExpired(FileCacheService.GSM01_CACHE)|| FileCacheService.bUserChanged){
			Log.d(TAG, "网络  —— 加载系统参数 getGsm01Data : " + compid);
			
			HttpPost request = null;
			try {
				// compId travels in the query string; the reply is a list of key/value settings.
				request = new HttpPost(ClientContext.getURL_PREFIX() + "/loadGsm01.action?compId=" + compid);
				HttpResponse response = client.execute(request);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String strResult = EntityUtils.toString(response.getEntity());
					if(!"NODATA".equals(strResult)){
						FileCacheService.saveCacheFile(FileCacheService.GSM01_CACHE, strResult);
						
						Gson gson = new Gson();
						// Each bean is keyed by gsa01c, compared in upper case, so "spt03" matches
						// SPT03; keys not listed below are ignored, and a later bean with the same
						// key overrides an earlier one.
						List<Gsm01Bean> list = gson.fromJson(
								strResult, new TypeToken<List<Gsm01Bean>>() {}.getType());
						for (Gsm01Bean bean : list) {
							if ("SPT01".equals(bean.getGsa01c().toUpperCase())) {
								// 软件类型
								if (!"".equals(bean.getGsa02c())){
									// An empty gsa02c leaves the software type unchanged rather
									// than clearing it.
									ClientContext.createClientContext().setSoftwareType(bean.getGsa02c());
								}								
							} else if ("SPT03".equals(bean.getGsa01c().toUpperCase())) {
								// 是否允许在开单时修改项目价格 1:允许 0:不允许
								if ("1".equals(bean.getGsa02c())) {
									// Any gsa02c other than "1", including null or empty, stores
									// "0".
									ClientContext.createClientContext().setChangePriceOrNot("1");
								} else {
									ClientContext.createClientContext().setChangePriceOrNot("0");
								}
							} else if ("SPT04".equals(bean.getGsa01c().toUpperCase())) {
								// 是否允许在开单时修改客户的服务类型 1:允许 0:不允许
								if ("1".equals(bean.getGsa02c())) {
									ClientContext.createClientContext().setChangeServiceTypeOrNot("1");
								} else {
									ClientContext.createClientContext().setChangeServiceTypeOrNot("0");
								}
								
								//提供预约服务
								if (bean.getGsa03f() == 0) {// 不提供预约服务
									// gsa03f 0 disables order receiving and 1 enables it; any
									// other value leaves the previous setting.
									ClientContext.createClientContext().setEnableOrderReceiving(false);
								} else if (bean.getGsa03f() == 1) {
									ClientContext.createClientContext().setEnableOrderReceiving(true);//提供预约服务
								}
								
							} else if ("SPT05".equals(bean.getGsa01c().toUpperCase())) {
								// 是否允许开单时修改员工编号和提成编号
								if ("1".equals(bean.getGsa02c())) {// 1：可以修改  
									// Any gsa02c other than "1" stores "0", so editing is off
									// unless set explicitly.
									ClientContext.createClientContext().setChangeCntOrNot("1");
								} else {
									ClientContext.createClientContext().setChangeCntOrNot("0");
								}
								// 是否自动增加员工
								if (bean.getGsa03f() == 0) {
									// As with SPT04, only 0 and 1 change the auto-add flag; other
									// numbers leave it as it was.
									ClientContext.createClientContext().setAutoAddEmpaAndEmpb(false);
								} else if (bean.getGsa03f() == 1) {
									ClientContext.createClientContext().setAutoAddEmpaAndEmpb(true);
								}

							} else if ("SPT06".equals(bean.getGsa01c().toUpperCase())) {								
								// SPT06 is kept in both ClientContext and SharedPreferences, so
								// the flag is still there after the context is rebuilt; commit
								// writes synchronously.
								SharedPreferences.Editor editor = sp.edit();
								// 是否显示客户姓名前的公司简称 1:显示 0:不显示
								if ("1".equals(bean.getGsa02c())) {
									ClientContext.createClientContext().setShowCompNameOrNot("1");
									editor.putString("showCompName", "1");
								} else {
									ClientContext.createClientContext().setShowCompNameOrNot("0");
									editor.putString("showCompName", "0");
								}
								editor.commit();
							} else if ("SPT08".equals(bean.getGsa01c().toUpperCase())) {
								if (!"".equals(bean.getGsa02c())){
									try{
										// For example "30" sets 30; a non-numeric value such as
										// "abc" throws NumberFormatException, which is dropped and
										// leaves the previous interval, while only an empty value
										// gets the default 60.
										ClientContext.createClientContext().setScheduleInterval(Integer.valueOf(bean.getGsa02c()));
									}catch(Exception ex){
										
									}									
								}else{
									ClientContext.createClientContext().setScheduleInterval(60);	// 默认60
								}
								
							}  else if ("SPT12".equals(bean.getGsa01c().toUpperCase())) {
								// 删除时是否校验 0：否
								if ("0".equals(bean.getGsa02c())){
									// Only an exact "0" turns delete validation off; any other
									// value, including null or empty, turns it on.
									ClientContext.createClientContext().setValidateDeleteOrNot(false);
								}else{
									ClientContext.createClientContext().setValidateDeleteOrNot(true);									
								}
							} else if ("SP037".equals(bean.getGsa01c().toUpperCase())) {
								// 服务员工的个数
								if ( bean.getGsa02c() != null && ! "".equals(bean.getGsa02c()) ){ 
									// The value is passed on as text without a numeric check; null
									// or empty falls back to "3".
									ClientContext.createClientContext().setNumberOfServer(bean.getGsa02c());

								}else{
									ClientContext.createClientContext().setNumberOfServer("3");

								}
							} 
						}
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (request != null){
					request.abort();
					request = null;
				}
			}
			
		} else {
			// 没有数据更新,直接读取数据
			UpdateContextService.getInstance().updateGsm01();
			Log.d(TAG, "本地  —— 加载系统参数 getGsm01Data : " + compid);
		}	
	}
	
	/**
	 * Loads coded lookup entries and sorts them by the category in gsb01c into list/map pairs for
	 * dropdowns. The raw reply is stored first, then each category's list and maps are built and
	 * published together after the loop.
	 */
	@Override
	public void getGsm02Data() {
		if(FileCacheService.checkCacheFileIsExpired(FileCacheService.GSM02_CACHE)|| FileCacheService.bUserChanged ){
			Log.d(TAG, "网络  —— 加载系统参数 getGsm02Data : " + compid);
			
			HttpPost request = null;
			try {
				// compId travels in the query string; there is no body.
				request = new HttpPost(ClientContext.getURL_PREFIX() + "/loadGsm02.action?compId=" + compid);
				HttpResponse response = client.execute(request);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String strResult = EntityUtils.toString(response.getEntity());
					if(!"NODATA".equals(strResult)){
						FileCacheService.saveCacheFile(FileCacheService.GSM02_CACHE, strResult);
						
						// Every row of the reply goes into listcardstate as a generic map, not
						// only card-state rows.
						List<Map<String, Object>> temp = Util1.getList(strResult);
						ClientContext.createClientContext().setListcardstate(temp);
						
						Gson gson = new Gson();
						List<Gsm02> list = gson.fromJson(
								strResult, new TypeToken<List<Gsm02>>() {}.getType());
						
						// 定义多种类型集合，用于页面显示下拉列表
						// 卡状态
						List<String> strings_cardState = new ArrayList<String>();
						// Lists that start with "*" show an all-entry at index 0, and each paired
						// map maps "*" to itself.
						strings_cardState.add("*");
						Map<String, String> cardStateMap = new HashMap<String, String>();
						cardStateMap.put("*", "*");
						// Map directions differ by category: cardState, prjType and payment use
						// name→code in the plain map and code→name in the A map, while dept,
						// position and serviceType do the reverse.
						Map<String, String> cardStateMapA = new HashMap<String, String>();
						cardStateMapA.put("*", "*");
						// 账户类型
						Map<String, String> typeMap = new HashMap<String, String>();
						// 部门
						Map<String, String> deptMap = new HashMap<String, String>();
						deptMap.put("*", "*");
						Map<String, String> deptMapA = new HashMap<String, String>();
						deptMapA.put("*", "*");
						List<String> strings_dept = new ArrayList<String>();
						strings_dept.add("*");
						// 职务
						Map<String, String> positionMap = new HashMap<String, String>();
						positionMap.put("*", "*");
						Map<String, String> positionMapA = new HashMap<String, String>();
						positionMapA.put("*", "*");
						List<String> strings_position = new ArrayList<String>();
						strings_position.add("*");
						// 服务类型
						Map<String, String> serviceTypeMap = new HashMap<String, String>();
						Map<String, String> serviceTypeMapA = new HashMap<String, String>();
						List<String> strings_serviceType = new ArrayList<String>();
						serviceTypeMap.put("*", "*");
						serviceTypeMapA.put("*", "*");
						strings_serviceType.add("*");
						// 单位
						Map<String, String> unitMap = new HashMap<String, String>();
						// The unit map is seeded with an empty-string entry rather than "*".
						unitMap.put("", "");
						// 项目类型
						List<String> prjTypeList = new ArrayList<String>();
						Map<String, String> prjTypeMap = new HashMap<String, String>();
						prjTypeMap.put("*", "*");
						Map<String, String> prjTypeMapA = new HashMap<String, String>();
						prjTypeMapA.put("*", "*");
						// 支付方式
						List<String> paymentList = new ArrayList<String>();
						paymentList.add("*");
						Map<String, String> paymentMap = new HashMap<String, String>();
						paymentMap.put("*", "*");
						Map<String, String> paymentMapA = new HashMap<String, String>();
						paymentMapA.put("*", "*");
						// 商品类型
						Map<String, String> goodsTypeMap = new HashMap<String, String>();
						goodsTypeMap.put("*", "*");
						Map<String, String> goodsTypeMapA = new HashMap<String, String>();
						goodsTypeMapA.put("*", "*");
						List<String> strings_goodsType = new ArrayList<String>();
						// 员工标题序号
						int countTitle = 1;
						// Branches are tested in order on the upper-cased gsb01c and the first
						// match wins; rows of any other category are skipped.
						for (Gsm02 bean : list) {
							if ("Z".equals(bean.getGsb01c().toUpperCase())) { // 卡状态
								strings_cardState.add(bean.getGsb03c());
								cardStateMap.put(bean.getGsb03c(),	bean.getGsb02c());
								cardStateMapA.put(bean.getGsb02c(),	bean.getGsb03c());

							} else if ("R".equals(bean.getGsb01c().toUpperCase())) { // 职务
								strings_position.add(bean.getGsb03c());
								positionMap.put(bean.getGsb02c(), bean.getGsb03c());
								positionMapA.put(bean.getGsb03c(), bean.getGsb02c());

							} else if ("O".equals(bean.getGsb01c().toUpperCase())) { // 账户类型
								typeMap.put(bean.getGsb02c(), bean.getGsb03c());

							} else if ("U".equals(bean.getGsb01c().toUpperCase())) { // 部门
								deptMap.put(bean.getGsb02c(), bean.getGsb03c());
								deptMapA.put(bean.getGsb03c(), bean.getGsb02c());
								strings_dept.add(bean.getGsb03c());

							} else if ("AJ".equals(bean.getGsb01c().toUpperCase())) { // 项目类型
								prjTypeList.add(bean.getGsb03c()); // 项目类型名称
								prjTypeMap.put(bean.getGsb03c(), bean.getGsb02c());
								prjTypeMapA.put(bean.getGsb02c(), bean.getGsb03c());

							} else if ("3".equals(bean.getGsb01c().toUpperCase())) { // 支付方式
								paymentList.add(bean.getGsb03c());
								paymentMap.put(bean.getGsb03c(), bean.getGsb02c());
								paymentMapA.put(bean.getGsb02c(), bean.getGsb03c());

							} else if ("AL".equals(bean.getGsb01c().toUpperCase()) && !"4".equals(ClientContext.createClientContext().getSoftwareType())) { // 项目商品类别
								strings_goodsType.add(bean.getGsb03c());
								goodsTypeMap.put(bean.getGsb02c(),	bean.getGsb03c());
								goodsTypeMapA.put(bean.getGsb03c(),	bean.getGsb02c());
							} else if ("F".equals(bean.getGsb01c().toUpperCase()) && "4".equals(ClientContext.createClientContext().getSoftwareType())) {// 软件类型为4时的商品类别
								strings_goodsType.add(bean.getGsb03c());
								goodsTypeMap.put(bean.getGsb02c(),	bean.getGsb03c());
								goodsTypeMapA.put(bean.getGsb03c(),	bean.getGsb02c());
							}else if("B".equals(bean.getGsb01c().toUpperCase())){ //服务类型
								serviceTypeMap.put(bean.getGsb02c(), bean.getGsb03c());
								serviceTypeMapA.put(bean.getGsb03c(), bean.getGsb02c());
								strings_serviceType.add(bean.getGsb03c());
							}else if ("K".equals(bean.getGsb01c().toUpperCase())) { // 单位
								unitMap.put(bean.getGsb02c(), bean.getGsb03c());

							}else if("AK".equals(bean.getGsb01c().toUpperCase())){
								// countTitle rises for every AK row, even one with an empty value,
								// so an empty row uses up its slot; for rows "A", "", "C" the
								// first title becomes "A", the second stays unchanged and the
								// third becomes "C". Rows past the fourth are counted but ignored.
								String value = bean.getGsb03c();
								if(value != null && !"".equals(value)){
									// 依次设置员工标题1至4
									if(countTitle == 1){
										ClientContext.createClientContext().setEmpaTitle(value);
									}else if(countTitle == 2){
										ClientContext.createClientContext().setEmpbTitle(value);

									}else if(countTitle == 3){
										ClientContext.createClientContext().setEmpcTitle(value);

									}else if(countTitle == 4){
										ClientContext.createClientContext().setEmpdTitle(value);

									}
								}
								countTitle++;
							}
						}	
						Log.d("title", ClientContext.createClientContext().getEmpaTitle() + " - " + ClientContext.createClientContext().getEmpbTitle() + " - " + ClientContext.createClientContext().getEmpcTitle() + " - " + ClientContext.createClientContext().getEmpdTitle());
						
						// Publishing happens only after the loop, so an exception while reading
						// beans leaves every category at its old value.
						ClientContext.createClientContext().setCardStateLs(strings_cardState);
						ClientContext.createClientContext().setCardStateMap(cardStateMap);
						ClientContext.createClientContext().setCardStateMapA(cardStateMapA);

						ClientContext.createClientContext().setAccountTypeMap(typeMap);

						ClientContext.createClientContext().setDeptMap(deptMap);
						ClientContext.createClientContext().setDeptMapA(deptMapA);
						ClientContext.createClientContext().setDeptLs(strings_dept);

						ClientContext.createClientContext().setPositionMap(positionMap);
						ClientContext.createClientContext().setPositionMapA(positionMapA);
						ClientContext.createClientContext().setPositionLs(strings_position);

						ClientContext.createClientContext().setServiceTypeMap(serviceTypeMap);
						ClientContext.createClientContext().setServiceTypeMapA(serviceTypeMapA);
						ClientContext.createClientContext().setServiceTypeLs(strings_serviceType);

						ClientContext.createClientContext().setGoodsUnitMap(unitMap);

						ClientContext.createClientContext().setPrjTypeNameLs(prjTypeList);
						ClientContext.createClientContext().setPrjTypeMap(prjTypeMap);
						ClientContext.createClientContext().setPrjTypeMapA(prjTypeMapA);

						ClientContext.createClientContext().setPaymentLs(paymentList);
						ClientContext.createClientContext().setPaymentMap(paymentMap);
						ClientContext.createClientContext().setPaymentMapA(paymentMapA);

						ClientContext.createClientContext().setGoodsTypeNameLs(strings_goodsType);
						ClientContext.createClientContext().setGoodsTypeMap(goodsTypeMap);
						ClientContext.createClientContext().setGoodsTypeMapA(goodsTypeMapA);
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (request != null){
					request.abort();
					request = null;
				}
			}
			
		} else {
			// 没有数据更新,直接读取数据
			UpdateContextService.getInstance().updateGsm02();
			Log.d(TAG, "本地  —— 加载系统参数 getGsm02Data : " + compid);
		}	
	}

	/**
	 * 查询卡类型
	 */
	@Override
	public void getCardType() {
		if(FileCacheService.checkCacheFileIsExpired(FileCacheService.GAM10_CACHE)|| FileCacheService.bUserChanged){
			Log.d(TAG, "网络  —— 加载卡类别数据 getCardType : " + compid);
			
			HttpPost request = null;
			try {
				// compId travels in the query string; there is no body.
				request = new HttpPost(ClientContext.getURL_PREFIX()+ "/loadGam10.action?compId=" + compid);
				HttpResponse response = client.execute(request);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String strResult = EntityUtils.toString(response.getEntity());
					if(!"NODATA".equals(strResult)){
						FileCacheService.saveCacheFile(FileCacheService.GAM10_CACHE, strResult);
						
						// Raw rows are stored as listcardclass before the typed parse below.
						List<Map<String, Object>> listcardclass = Util1.getList(strResult);
						ClientContext.createClientContext().setListcardclass(listcardclass);
						
						Gson gson = new Gson();
						List<Gam10> list = gson.fromJson(
								strResult, new TypeToken<List<Gam10>>() {}.getType());

						List<String> strings_accountType = new ArrayList<String>();
						// "*" at index 0 is the all-entry, and the map sends it to itself.
						strings_accountType.add("*");
						Map<String, String> accountTypeMap = new HashMap<String, String>();
						accountTypeMap.put("*", "*");
						for (Gam10 bean : list) {
							strings_accountType.add(bean.getGak02c());
							// Keyed by gak02c with gak01c as the value; duplicate gak02c values
							// appear twice in the list but keep only the last gak01c in the map.
							accountTypeMap.put(bean.getGak02c(), bean.getGak01c());
						}
						ClientContext.createClientContext().setCardTypeLs(strings_accountType);
						ClientContext.createClientContext().setCardTypeMap(accountTypeMap);
					}
				} 	
				
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (request != null){
					request.abort();
					request = null;
				}
			}

		} else {
			// 没有数据更新,直接读取数据
			UpdateContextService.getInstance().updateGam10();
			Log.d(TAG, "本地  —— 加载卡类别数据 getCardType : " + compid);
		}		
		
	}
	
	
	
	/**
	 *  加载单据编号
	 */
	@Override
	public void getBillId() {
		
		// Not cached: a new number is requested on every call.
		Log.d(TAG, "加载单据编号 getBillId : " + compid);
		
		// 服务器加载单据号
		HttpPost post = null;
		try {
			// Unlike the loaders, compId goes in a URL-encoded form body rather than the query
			// string.
			post = new HttpPost(ClientContext.getURL_PREFIX()
					+ "/genBillIdByComp.action");
			List<NameValuePair> paramList = new ArrayList<NameValuePair>(); 
			paramList.add(new BasicNameValuePair("compId", compid)); 
            HttpEntity entity = new UrlEncodedFormEntity(paramList, "utf-8");
            post.setEntity(entity);
            HttpResponse response = client.execute(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// The body is used as-is, with no trimming or NODATA check, so any text the server
				// returns becomes the billing number.
				String billId = EntityUtils.toString(response.getEntity());
				Log.d(TAG, "加载单号成功 : " + billId);
				ClientContext.createClientContext().setBillingnumber(billId);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (post != null){
				post.abort();
				post = null;
			}
		}
	}
	
	/**
	 *  加载营业时间
	 */
	public void genBusinessHours() {
		
		// 服务器加载营业时间
		HttpPost post = null;
		try {
			// Form POST with compId in a UTF-8 encoded body.
			post = new HttpPost(ClientContext.getURL_PREFIX()
					+ "/genBusinessHours.action");
			List<NameValuePair> paramList = new ArrayList<NameValuePair>(); 
			paramList.add(new BasicNameValuePair("compId", compid)); 			
            HttpEntity entity = new UrlEncodedFormEntity(paramList, "utf-8");
            post.setEntity(entity);
            HttpResponse response = client.execute(post);
			// On a non-200 status neither branch below runs, so the start and end times stay at
			// their previous values and no defaults are set.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String date = EntityUtils.toString(response.getEntity());
				// Trimmed so that surrounding whitespace does not break the length check.
				date = date.trim();
				Log.d(TAG, "加载营业时间 : " + date);
				// Expects nine characters, HHMM, one separator, HHMM. For example "0830-2200"
				// gives start "0830" → "08:30" and end substring(5) "2200" → "22:00"; the
				// character at index 4 is never checked.
				if ( ! "".equals(date) && date.length() == 9){
					StringBuffer startTime = new StringBuffer(date.substring(0, 4));
					startTime = startTime.insert(2, ":");
					
					StringBuffer endTime = new StringBuffer(date.substring(5));
					endTime = endTime.insert(2, ":");
	
					
					Log.d(">>>>>>>>   starttime - endtime ", startTime.toString() + " - " + endTime.toString());
					
					ClientContext.createClientContext().setStartTime(startTime.toString());
					ClientContext.createClientContext().setEndTime(endTime.toString());
					// Only server-supplied hours are saved through saveUserInfo; the defaults set
					// on failure are kept in ClientContext alone.
					FileCacheService.saveUserInfo("startTime", startTime.toString());
					FileCacheService.saveUserInfo("endTime", endTime.toString());
				}else{
					// Any reply that is empty or not nine characters long falls back to
					// 09:00–22:00.
					setBusinessHours();
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			setBusinessHours();
		} catch (ParseException e) {
			e.printStackTrace();
			setBusinessHours();
		} catch (IOException e) {
			e.printStackTrace();
			setBusinessHours();
		} finally {
			if (post != null){
				post.abort();
				post = null;
			}
		}
	}
	
	/**
	 * Defaults used when hours cannot be read from the server; they are not persisted.
	 */
	private void setBusinessHours(){
		ClientContext.createClientContext().setStartTime("09:00");
		ClientContext.createClientContext().setEndTime("22:00");
	}

	
	/*
	 * 加载钥匙牌
	 */
	@Override
	public void getKeys() {
		// 获取钥匙牌号
		HttpPost post = null;
		Log.d(TAG, " 加载钥匙牌 getKeys : " + compid);
		try {
			// compId travels in the query string; nothing from the reply is stored in
			// ClientContext.
			post = new HttpPost(ClientContext.getURL_PREFIX() + "/loadFlagKey.action?compId=" + compid);
			HttpResponse response = client.execute(post);
			response.getStatusLine().getStatusCode();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (post != null){
				post.abort();
				post = null;
			}
		}
	}
	
	
	public void sendUserInfo() {
		// The target address is fixed here and does not use ClientContext.getURL_PREFIX().
		String method = "/updateStateEx.action";
		String urlPre = "http://service.example:22002/ClientManagement";
		String url = urlPre + method;
		Log.d(TAG, "sendUserInfo " + url + " : " + compid);
		// Created outside the try, so post is never null in the finally block.
		HttpPost post = new HttpPost(url);
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("compId", compid));
		// An empty string is sent when serverCode was never saved to preferences.
		paramList.add(new BasicNameValuePair("custId", sp.getString("serverCode", "")));
		paramList.add(new BasicNameValuePair("userType", "1"));
		paramList.add(new BasicNameValuePair("userId", ClientContext.createClientContext().getUserId()));
		// GymTool supplies the current date sent as lastDate.
		paramList.add(new BasicNameValuePair("lastDate", GymTool.getCurrDate()));
		paramList.add(new BasicNameValuePair("termType", "5"));	
		try {
			HttpEntity entity = new UrlEncodedFormEntity(paramList, "utf-8");
			post.setEntity(entity);
			// The reply is neither read nor checked; a failure is only printed.
			client.execute(post);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (post != null) {
				post.abort();
				post = null;
			}
		
		}
	}
	
	public void loadFrontUserInfo() {
		
		Log.d(TAG, "加载前台登录者的信息 loadComp  " + compid);
		HttpPost request = null;
		try {
			// Form POST with compId and userId in the body; userId is read from ClientContext, so
			// the user must already be set there.
			request = new HttpPost(ClientContext.getURL_PREFIX() + "/loadFrontUserInfo.action");
			List<NameValuePair> namespairs = new ArrayList<NameValuePair>();
			namespairs.add(new BasicNameValuePair("compId", compid));
			namespairs.add(new BasicNameValuePair("userId", ClientContext.createClientContext().getUserId()));
			HttpEntity httpEntity = new UrlEncodedFormEntity(namespairs, "utf-8");
			request.setEntity(httpEntity);
			// Fetches the client from CustomerHttpClient again instead of using the static field.
			HttpResponse httpResponse =CustomerHttpClient.getHttpClient().execute(request);
			int code = httpResponse.getStatusLine().getStatusCode();
			if(HttpStatus.SC_OK == code){
				
				HttpEntity entity = httpResponse.getEntity();
				// Trimmed before comparison, so "1" or "NODATA" followed by a newline is still
				// recognised as no data.
				String backString = EntityUtils.toString(entity).trim();
				Log.d("loadFrontUserInfo", "loadFrontUserInfo----" + backString);
				if (!backString.equals("1") && !backString.equals("NODATA")) {
					Gson gson = new Gson();
					// The reply is parsed as a single object, not a list.
					FrontUserInfo bean = gson.fromJson(backString, FrontUserInfo.class);
					ClientContext.createClientContext().setFrontUserInfo(bean);
				}

			}
		} catch (IOException e) {
			// Only IOException is caught, which also covers ClientProtocolException; Gson and
			// parse runtime exceptions pass through to the caller.
			e.printStackTrace();
		} finally {
			if (request != null){
				request.abort();
				request = null;
			}
		}
	}
	
	public void queryFucompid(){
		HttpPost post = null;
		try {
			// compId travels in the query string; the reply is the parent company id as plain
			// text.
			post = new HttpPost(ClientContext.getURL_PREFIX() 
					+ "/loadFuGam26.action?compId=" + compid);
			
			HttpResponse response = client.execute(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// Not trimmed; an empty or NODATA reply falls back to the company's own id, so
				// compid "C01" with a NODATA reply stores "C01".
				String fucompid = EntityUtils.toString(response.getEntity());
				//如果上级编号为空或者为NODATA 则设置当前为现在的公司编号
				if (fucompid == null || "".equals(fucompid) || "NODATA".equals(fucompid)) {
					fucompid = compid;
				}
				ClientContext.createClientContext().setFucompid(fucompid);
				// Persisted through saveUserInfo as well as set in ClientContext.
				FileCacheService.saveUserInfo("fucompid", fucompid);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (post != null){
				post.abort();
				post = null;
			}
		}
	}
	

}
