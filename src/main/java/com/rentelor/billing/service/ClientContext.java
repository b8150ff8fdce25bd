package com.rentelor.billing.service;

import android.os.Environment;

import com.rentelor.billing.activity.R;
import com.rentelor.billing.entities.FrontUserInfo;
import com.rentelor.billing.entities.Gdm01;
import com.rentelor.billing.entities.Gfm01;
import com.rentelor.billing.entities.Ham01Bean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 客户端上下文对象
 *
 */
public class ClientContext {
	/**
	 * Computed once when the class loads and not refreshed afterwards. It ends with "/" so that
	 * subpaths can be appended directly.
	 */
	public static  String PIC_TEMP = Environment.getExternalStorageDirectory()+"/boka_pic_e/";//图片上传缓存路径
	/**
	 * Static fields initialise in textual order, so PIC_TEMP is already set here, giving
	 * "<external storage>/boka_pic_e/tuisong/".
	 */
	public static  String PIC_TUISONG_TEMP = PIC_TEMP+"tuisong/" ;//图片推送缓存路径
	public static final int PIC_XIAO_PERCENT=25;//图片小压缩
	public static final int PIC_PERCENT=100;//图片压缩
	public static final int PIC_MAX_SIZE=412800;
	public static  String PIC_DOWN_TEMP;//每次下载图片缓存专用
	public static final int PIC_FAIL_SHOW=R.drawable.atompic;
	/**
	 * Static, so it is shared by every instance and keeps its value when setContext replaces the
	 * context.
	 */
	public static  int iPopFlag=0; 
	
	public static final String CLIENT_MANAGER_SERVER_URL = "http://dns.billing.example:22002";//公网
	
	private String compid;//美容院ID号
	private String userId;//用户登录ID号
	/*营业时间*/
	private String startTime; //开始时间  
	private String endTime; //结束时间   
	private List<String> cardTypeLs;//卡类型名称
	/**
	 * This and the other list and dictionary fields stay null until their setters run. Callers
	 * must handle null before the data has loaded.
	 */
	private Map<String, String> cardTypeMap;//卡类型字典
	private List<String> cardStateLs;//卡状态名称
	private Map<String, String> cardStateMap;//卡状态字典
	/**
	 * The A maps are looked up by display name, and their values are ids.
	 */
	private Map<String, String> cardStateMapA;//卡状态字典(only from name to id)
	private List<String> paymentLs;//付款方式列表
	private Map<String, String> paymentMap;//付款方式字典
	private Map<String, String> paymentMapA;//付款方式字典(only from name to id)
	private List<String> positionLs;//职位名称
	private Map<String, String> positionMap;//职位字典
	private Map<String, String> positionMapA;//职位字典(only from name to id)
	private List<String> deptLs;//部门名称
	private Map<String, String> deptMap;//部门字典
	private Map<String, String> deptMapA;//部门字典(only from name to id)
	private Map<String, String> accountTypeMap;//账户类型字典
	private List<Ham01Bean> ham01BeanList;//员工列表
	private List<Ham01Bean> canOrderHam01BeanList;//可以预约的员工列表
	private List<Ham01Bean> waitQueueHam01BeanList;//等待队列员工列表
	private Map<String, String> ham01Map;//员工字典
	private Map<String, String> gdm01Map;//美容卡项目字典
	private Map<String,String> gdm01MapA;//美容卡项目字典(only from name to id)
	private List<String> prjNameList;//美容卡项目名称列表
	private List<Gdm01> projList;//美容卡项目列表
	private List<String> prjTypeNameLs;//美容卡项目类型名称列表
	private Map<String,String> prjTypeMap;//美容卡项目类型字典
	private Map<String,String> prjTypeMapA;//美容卡项目类型字典类型字典(only from name to id)
	private List<String> serviceTypeLs;//S01服务类型名称列表
	private Map<String,String> serviceTypeMap;//S01服务类型字典
	private Map<String,String> serviceTypeMapA;//服务类型字典类型字典(only from name to id)
	private Map<String,String> goodsUnitMap;//商品单位字典
	private List<Gfm01> gfm01List;//商品列表
	private Map<String,String> gfm01Map;//商品字典
	private Map<String,String> gfm01MapA;//商品字典(only from name to id)
	private List<String> goodsTypeNameLs;//商品类型名称列表
	private Map<String,String> goodsTypeMap;//商品类型字典
	private Map<String,String> goodsTypeMapA;//商品类型字典类型字典(only from name to id)
	private String	fucompid;//保存编辑名片的美容院号值
	
	/**
	 * Unlike the dictionary fields below, these lists start empty rather than null. The getters
	 * hand out the same list object, so a change made by a caller is seen by everyone holding the
	 * context.
	 */
	public  List<Map<String,Object>> listemploy=new ArrayList<Map<String,Object>>();//员工列表
	private  List<Map<String,Object>> listproject=new ArrayList<Map<String,Object>>();//项目列表
	private  List<Map<String,Object>> listcardclass=new ArrayList<Map<String,Object>>();//卡类型列表
	private  List<Map<String,Object>> listcardstate=new ArrayList<Map<String,Object>>();//卡状态列表
	//返回对象保存变量
	private String billingnumber="";//开单单号
	/**
	 * Stays null until setURL_PREFIX is called. Being static, it survives a replaced context.
	 */
	private static String URL_PREFIX;
	
	//软件类别
	public String softwareType = "1";
	//是否开启手工改价格，"1"：开， "0"：关
	public String changePriceOrNot = "0";
	//是否开启手工改服务类型，"1"：开， "0"：关
	public String changeServiceTypeOrNot = "1";
	//是否开启手工改项目次数，"1"：开， "0"：关
	public String changeCntOrNot = "0";
	//是否显示美容院名称，"1"：开， "0"：关
	public String showCompNameOrNot = "0";
	/**
	 * Kept as a string, so callers must parse it before using it as a number.
	 */
	public String numberOfServer = "3";
	//心跳包间隔时间
	public int scheduleInterval = 60;
	//是否启用删除校验
	public boolean validateDeleteOrNot = true;
	//是否启用接单
	public boolean enableOrderReceiving = false;
	//开单时自动添加员工A，B
	public boolean autoAddEmpaAndEmpb = true;
	private static ClientContext context;
	public static final String TERMINAL_TYPE="5";//终端类型
	public static final String PUSHMSG_SERVER_URL="dns.billing.example:22005";
	public static final String PUSHMSG_SERVER_URL_CONTEXTNAME="http://dns.billing.example:22005/apn";//推送服务
	public static final String APIKEY="YOUR_API_KEY";
	public static final String CLIENT_TYPE="1";
	public static final int XMPP_PORT=22007;//XMPP长连接服务端口
	/**
	 * A：员工称谓
	 */
	
	public String empaTitle = "大工";
	/**
	 * B：员工称谓
	 */
	
	public String empbTitle = "中工";
	/**
	 * C：员工称谓
	 */
	
	public String empcTitle = "小工";
	/**
	 * D：员工称谓
	 */
	
	public String empdTitle = "四工";
	//保存用户基本信息。提供基础用户信息
	public FrontUserInfo frontUserInfo;

	static {
		// The push folder below sits inside this one, so this folder must be created first. mkdir
		// creates only the last path level and its boolean result is ignored, so if external
		// storage is missing both folders stay absent and no error is raised here.
		File file = new File(PIC_TEMP);
		if (!file.exists()) {
			file.mkdir();
		}
		file = new File(PIC_TUISONG_TEMP);
		if (!file.exists()) file.mkdir();
		// Every download reuses this one file path, so each download overwrites the previous
		// picture, e.g. "<external storage>/boka_pic_e/downpictem.jpg".
		PIC_DOWN_TEMP=PIC_TEMP+"downpictem.jpg";
		iPopFlag = 0;
	}
	
	/**
	 * 获取上下文对象，首次创建时加载基础数据
	 */
	public synchronized static ClientContext getClientContext(){
		// The loads run only when the instance is first created. If createClientContext ran first,
		// this branch is skipped and nothing is loaded here.
		if(context == null){
			// The instance is stored before the loads run. A nested call from the same thread
			// therefore gets this instance instead of creating a second one, because Java monitors
			// are reentrant.
			context = new ClientContext();
			// Other threads calling this method wait on the class lock until every load below has
			// finished. The loads run in this fixed order.
			UpdateContextService contextSvc = UpdateContextService.getInstance();
			contextSvc.updateUserInfo();
			contextSvc.updateGdm01();
			contextSvc.updateGfm01();
			contextSvc.updateGsm01();
			contextSvc.updateGsm02();
			contextSvc.updateHam01();
			contextSvc.updateHam01WaitQueue();
			contextSvc.updateGam10();
		}
		return context;
	}
	/**
	 * 创建客户端上下文对象，不加载数据
	 */
	public synchronized static ClientContext createClientContext(){
		// Shares the singleton with getClientContext. Calling this first means a later
		// getClientContext returns the empty instance without running the loads.
		if(context == null){
			context = new ClientContext();
		}
		return context;
	}	
	/**
	 * 获取上下文对象
	 */
	public static ClientContext getContext() {
		// Not synchronized and never creates an instance, so this returns null until one of the
		// two create methods or setContext has run.
		return context;
	}
	public static void setContext(ClientContext context) {
		// Replaces the shared instance. Passing null makes the next getClientContext build a new
		// one and run the full load again.
		ClientContext.context = context;
	}
	
	public String getBillingnumber() {
		return billingnumber;
	}
	public void setBillingnumber(String billingnumber) {
		this.billingnumber = billingnumber;
	}
	public List<Map<String, Object>> getListcardclass() {
		return listcardclass;
	}
	public void setListcardclass(List<Map<String, Object>> listcardclass) {
		this.listcardclass = listcardclass;
	}
	public List<Map<String, Object>> getListcardstate() {
		return listcardstate;
	}
	public void setListcardstate(List<Map<String, Object>> listcardstate) {
		this.listcardstate = listcardstate;
	}
	public List<Map<String, Object>> getListemploy() {
		return listemploy;
	}
	public void setListemploy(List<Map<String, Object>> listemploy) {
		this.listemploy = listemploy;
	}
	public List<Map<String, Object>> getListproject() {
		return listproject;
	}
	public void setListproject(List<Map<String, Object>> listproject) {
		this.listproject = listproject;
	}
	public String getCompid() {
		return compid;
	}
	public void setCompid(String compid) {
		this.compid = compid;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public List<String> getCardTypeLs() {
		return cardTypeLs;
	}
	public void setCardTypeLs(List<String> cardTypeLs) {
		this.cardTypeLs = cardTypeLs;
	}
	public Map<String, String> getCardTypeMap() {
		return cardTypeMap;
	}
	
	public List<String> getCardStateLs() {
		return cardStateLs;
	}
	public void setCardStateLs(List<String> cardStateLs) {
		this.cardStateLs = cardStateLs;
	}
	public Map<String, String> getCardStateMap() {
		return cardStateMap;
	}
	public void setCardStateMap(Map<String, String> cardStateMap) {
		this.cardStateMap = cardStateMap;
	}
	public void setCardTypeMap(Map<String, String> cardTypeMap) {
		this.cardTypeMap = cardTypeMap;
	}
	public Map<String, String> getCardStateMapA() {
		return cardStateMapA;
	}
	public void setCardStateMapA(Map<String, String> cardStateMapA) {
		this.cardStateMapA = cardStateMapA;
	}
	public Map<String, String> getAccountTypeMap() {
		return accountTypeMap;
	}
	public void setAccountTypeMap(Map<String, String> accountTypeMap) {
		this.accountTypeMap = accountTypeMap;
	}
	public Map<String, String> getDeptMap() {
		return deptMap;
	}
	public void setDeptMap(Map<String, String> deptMap) {
		this.deptMap = deptMap;
	}
	public Map<String, String> getDeptMapA() {
		return deptMapA;
	}
	public void setDeptMapA(Map<String, String> deptMapA) {
		this.deptMapA = deptMapA;
	}
	public List<Ham01Bean> getHam01BeanList() {
		return ham01BeanList;
	}
	public void setHam01BeanList(List<Ham01Bean> ham01BeanList) {
		this.ham01BeanList = ham01BeanList;
	}
	public List<Ham01Bean> getCanOrderHam01BeanList() {
		return canOrderHam01BeanList;
	}
	public void setCanOrderHam01BeanList(List<Ham01Bean> canOrderHam01BeanList) {
		this.canOrderHam01BeanList = canOrderHam01BeanList;
	}
	public List<Ham01Bean> getWaitQueueHam01BeanList() {
		return waitQueueHam01BeanList;
	}
	public void setWaitQueueHam01BeanList(List<Ham01Bean> waitQueueHam01BeanList) {
		this.waitQueueHam01BeanList = waitQueueHam01BeanList;
	}
	public Map<String, String> getHam01Map() {
		return ham01Map;
	}
	public void setHam01Map(Map<String, String> ham01Map) {
		this.ham01Map = ham01Map;
	}
	public Map<String,String> getGdm01Map() {
		return gdm01Map;
	}
	public void setGdm01Map(Map<String,String> gdm01Map) {
		this.gdm01Map = gdm01Map;
	}
	/**
	 * @return the gdm01MapA
	 */
	public Map<String, String> getGdm01MapA() {
		return gdm01MapA;
	}
	/**
	 * @param gdm01MapA the gdm01MapA to set
	 */
	public void setGdm01MapA(Map<String, String> gdm01MapA) {
		this.gdm01MapA = gdm01MapA;
	}
	/**
	 * @return the prjNameList
	 */
	public List<String> getPrjNameList() {
		return prjNameList;
	}
	/**
	 * @param prjNameList the prjNameList to set
	 */
	public void setPrjNameList(List<String> prjNameList) {
		this.prjNameList = prjNameList;
	}
	/**
	 * @return the projList
	 */
	public List<Gdm01> getProjList() {
		return projList;
	}
	/**
	 * @param projList the projList to set
	 */
	public void setProjList(List<Gdm01> projList) {
		this.projList = projList;
	}
	/**
	 * @return the prjTypeNameLs
	 */
	public List<String> getPrjTypeNameLs() {
		return prjTypeNameLs;
	}
	/**
	 * @param prjTypeNameLs the prjTypeNameLs to set
	 */
	public void setPrjTypeNameLs(List<String> prjTypeNameLs) {
		this.prjTypeNameLs = prjTypeNameLs;
	}
	/**
	 * @return the prjTypeMap
	 */
	public Map<String, String> getPrjTypeMap() {
		return prjTypeMap;
	}
	/**
	 * @param prjTypeMap the prjTypeMap to set
	 */
	public void setPrjTypeMap(Map<String, String> prjTypeMap) {
		this.prjTypeMap = prjTypeMap;
	}
	/**
	 * @return the prjTypeMapA
	 */
	public Map<String, String> getPrjTypeMapA() {
		return prjTypeMapA;
	}
	/**
	 * @param prjTypeMapA the prjTypeMapA to set
	 */
	public void setPrjTypeMapA(Map<String, String> prjTypeMapA) {
		this.prjTypeMapA = prjTypeMapA;
	}
	/**
	 * @return the deptLs
	 */
	public List<String> getDeptLs() {
		return deptLs;
	}
	/**
	 * @param deptLs the deptLs to set
	 */
	public void setDeptLs(List<String> deptLs) {
		this.deptLs = deptLs;
	}
	/**
	 * @return the positionMap
	 */
	public Map<String, String> getPositionMap() {
		return positionMap;
	}
	/**
	 * @param positionMap the positionMap to set
	 */
	public void setPositionMap(Map<String, String> positionMap) {
		this.positionMap = positionMap;
	}
	/**
	 * @return the positionMapA
	 */
	public Map<String, String> getPositionMapA() {
		return positionMapA;
	}
	/**
	 * @param positionMapA the positionMapA to set
	 */
	public void setPositionMapA(Map<String, String> positionMapA) {
		this.positionMapA = positionMapA;
	}
	/**
	 * @return the positionLs
	 */
	public List<String> getPositionLs() {
		return positionLs;
	}
	/**
	 * @param positionLs the positionLs to set
	 */
	public void setPositionLs(List<String> positionLs) {
		this.positionLs = positionLs;
	}
	/**
	 * @return the serviceTypeMap
	 */
	public Map<String, String> getServiceTypeMap() {
		return serviceTypeMap;
	}
	/**
	 * @param serviceTypeMap the serviceTypeMap to set
	 */
	public void setServiceTypeMap(Map<String, String> serviceTypeMap) {
		this.serviceTypeMap = serviceTypeMap;
	}
	/**
	 * @return the serviceTypeMapA
	 */
	public Map<String, String> getServiceTypeMapA() {
		return serviceTypeMapA;
	}
	/**
	 * @param serviceTypeMapA the serviceTypeMapA to set
	 */
	public void setServiceTypeMapA(Map<String, String> serviceTypeMapA) {
		this.serviceTypeMapA = serviceTypeMapA;
	}
	/**
	 * @return the serviceTypeLs
	 */
	public List<String> getServiceTypeLs() {
		return serviceTypeLs;
	}
	/**
	 * @param serviceTypeLs the serviceTypeLs to set
	 */
	public void setServiceTypeLs(List<String> serviceTypeLs) {
		this.serviceTypeLs = serviceTypeLs;
	}
	/**
	 * @return the goodsUnitMap
	 */
	public Map<String, String> getGoodsUnitMap() {
		return goodsUnitMap;
	}
	/**
	 * @param goodsUnitMap the goodsUnitMap to set
	 */
	public void setGoodsUnitMap(Map<String, String> goodsUnitMap) {
		this.goodsUnitMap = goodsUnitMap;
	}
	/**
	 * @return the gfm01List
	 */
	public List<Gfm01> getGfm01List() {
		return gfm01List;
	}
	/**
	 * @param gfm01List the gfm01List to set
	 */
	public void setGfm01List(List<Gfm01> gfm01List) {
		this.gfm01List = gfm01List;
	}
	/**
	 * @return the gfm01Map
	 */
	public Map<String, String> getGfm01Map() {
		return gfm01Map;
	}
	/**
	 * @param gfm01Map the gfm01Map to set
	 */
	public void setGfm01Map(Map<String, String> gfm01Map) {
		this.gfm01Map = gfm01Map;
	}
	/**
	 * @return the gfm01MapA
	 */
	public Map<String, String> getGfm01MapA() {
		return gfm01MapA;
	}
	/**
	 * @param gfm01MapA the gfm01MapA to set
	 */
	public void setGfm01MapA(Map<String, String> gfm01MapA) {
		this.gfm01MapA = gfm01MapA;
	}
	/**
	 * @return the goodsTypeNameLs
	 */
	public List<String> getGoodsTypeNameLs() {
		return goodsTypeNameLs;
	}
	/**
	 * @param goodsTypeNameLs the goodsTypeNameLs to set
	 */
	public void setGoodsTypeNameLs(List<String> goodsTypeNameLs) {
		this.goodsTypeNameLs = goodsTypeNameLs;
	}
	/**
	 * @return the goodsTypeMap
	 */
	public Map<String, String> getGoodsTypeMap() {
		return goodsTypeMap;
	}
	/**
	 * @param goodsTypeMap the goodsTypeMap to set
	 */
	public void setGoodsTypeMap(Map<String, String> goodsTypeMap) {
		this.goodsTypeMap = goodsTypeMap;
	}
	/**
	 * @return the goodsTypeMapA
	 */
	public Map<String, String> getGoodsTypeMapA() {
		return goodsTypeMapA;
	}
	/**
	 * @param goodsTypeMapA the goodsTypeMapA to set
	 */
	public void setGoodsTypeMapA(Map<String, String> goodsTypeMapA) {
		this.goodsTypeMapA = goodsTypeMapA;
	}
	/**
	 * @return the uRL_PREFIX
	 */
	public static String getURL_PREFIX() {
		// Static and unsynchronized. Returns null until setURL_PREFIX has been called.
		return URL_PREFIX;
	}
	/**
	 * @param uRL_PREFIX the uRL_PREFIX to set
	 */
	public static void setURL_PREFIX(String uRL_PREFIX) {
		URL_PREFIX = uRL_PREFIX;
	}
	
	/**
	 * These static getters expose the constants above, so callers do not need an instance.
	 */
	public static String getClientManagerServerUrl(){
		return CLIENT_MANAGER_SERVER_URL;
	}

	public static String getPushMsgServerUrl(){
		return PUSHMSG_SERVER_URL;
	}
	
	public static String getPushMsgServerUrlContextName(){
		return PUSHMSG_SERVER_URL_CONTEXTNAME;
	}

	public static String getApiKey(){
		return APIKEY;
	}
	
	public static String getClientType(){
		return CLIENT_TYPE;
	}

	public static String getTerminalType(){
		return TERMINAL_TYPE;
	}
	
	public static int getXmppPort(){
		return XMPP_PORT;
	}
	/**
	 * @return the softwareType
	 */
	public String getSoftwareType() {
		return softwareType;
	}
	/**
	 * @param softwareType the softwareType to set
	 */
	public void setSoftwareType(String softwareType) {
		this.softwareType = softwareType;
	}
	/**
	 * @return the changePriceOrNot
	 */
	public String getChangePriceOrNot() {
		return changePriceOrNot;
	}
	/**
	 * @param changePriceOrNot the changePriceOrNot to set
	 */
	public void setChangePriceOrNot(String changePriceOrNot) {
		this.changePriceOrNot = changePriceOrNot;
	}
	/**
	 * @return the changeServiceTypeOrNot
	 */
	public String getChangeServiceTypeOrNot() {
		return changeServiceTypeOrNot;
	}
	/**
	 * @param changeServiceTypeOrNot the changeServiceTypeOrNot to set
	 */
	public void setChangeServiceTypeOrNot(String changeServiceTypeOrNot) {
		this.changeServiceTypeOrNot = changeServiceTypeOrNot;
	}
	/**
	 * @return the changeCntOrNot
	 */
	public String getChangeCntOrNot() {
		return changeCntOrNot;
	}
	/**
	 * @param changeCntOrNot the changeCntOrNot to set
	 */
	public void setChangeCntOrNot(String changeCntOrNot) {
		this.changeCntOrNot = changeCntOrNot;
	}
	/**
	 * @return the showCompNameOrNot
	 */
	public String getShowCompNameOrNot() {
		return showCompNameOrNot;
	}
	/**
	 * @param showCompNameOrNot the showCompNameOrNot to set
	 */
	public void setShowCompNameOrNot(String showCompNameOrNot) {
		this.showCompNameOrNot = showCompNameOrNot;
	}
	/**
	 * @return the numberOfServer
	 */
	public String getNumberOfServer() {
		return numberOfServer;
	}
	/**
	 * @param numberOfServer the numberOfServer to set
	 */
	public void setNumberOfServer(String numberOfServer) {
		this.numberOfServer = numberOfServer;
	}
	/**
	 * @return the scheduleInterval
	 */
	public int getScheduleInterval() {
		return scheduleInterval;
	}
	/**
	 * @param scheduleInterval the scheduleInterval to set
	 */
	public void setScheduleInterval(int scheduleInterval) {
		this.scheduleInterval = scheduleInterval;
	}
	/**
	 * @return the validateDeleteOrNot
	 */
	public boolean isValidateDeleteOrNot() {
		return validateDeleteOrNot;
	}
	/**
	 * @param validateDeleteOrNot the validateDeleteOrNot to set
	 */
	public void setValidateDeleteOrNot(boolean validateDeleteOrNot) {
		this.validateDeleteOrNot = validateDeleteOrNot;
	}
	/**
	 * @return the frontUserInfo
	 */
	public FrontUserInfo getFrontUserInfo() {
		return frontUserInfo;
	}
	/**
	 * @param frontUserInfo the frontUserInfo to set
	 */
	public void setFrontUserInfo(FrontUserInfo frontUserInfo) {
		this.frontUserInfo = frontUserInfo;
	}
	
	

	public boolean isEnableOrderReceiving() {
		return enableOrderReceiving;
	}
	public void setEnableOrderReceiving(boolean enableOrderReceiving) {
		this.enableOrderReceiving = enableOrderReceiving;
	}
	
	public boolean isAutoAddEmpaAndEmpb() {
		return autoAddEmpaAndEmpb;
	}
	public void setAutoAddEmpaAndEmpb(boolean autoAddEmpaAndEmpb) {
		this.autoAddEmpaAndEmpb = autoAddEmpaAndEmpb;
	}
	/**
	 * @return the paymentLs
	 */
	public List<String> getPaymentLs() {
		return paymentLs;
	}
	/**
	 * @param paymentLs the paymentLs to set
	 */
	public void setPaymentLs(List<String> paymentLs) {
		this.paymentLs = paymentLs;
	}
	/**
	 * @return the paymentMap
	 */
	public Map<String, String> getPaymentMap() {
		return paymentMap;
	}
	/**
	 * @param paymentMap the paymentMap to set
	 */
	public void setPaymentMap(Map<String, String> paymentMap) {
		this.paymentMap = paymentMap;
	}
	/**
	 * @return the paymentMapA
	 */
	public Map<String, String> getPaymentMapA() {
		return paymentMapA;
	}
	/**
	 * @param paymentMapA the paymentMapA to set
	 */
	public void setPaymentMapA(Map<String, String> paymentMapA) {
		this.paymentMapA = paymentMapA;
	}
	/**
	 * @return the empaTitle
	 */
	public String getEmpaTitle() {
		return empaTitle;
	}
	/**
	 * @param empaTitle the empaTitle to set
	 */
	public void setEmpaTitle(String empaTitle) {
		this.empaTitle = empaTitle;
	}
	/**
	 * @return the empbTitle
	 */
	public String getEmpbTitle() {
		return empbTitle;
	}
	/**
	 * @param empbTitle the empbTitle to set
	 */
	public void setEmpbTitle(String empbTitle) {
		this.empbTitle = empbTitle;
	}
	/**
	 * @return the empcTitle
	 */
	public String getEmpcTitle() {
		return empcTitle;
	}
	/**
	 * @param empcTitle the empcTitle to set
	 */
	public void setEmpcTitle(String empcTitle) {
		this.empcTitle = empcTitle;
	}
	/**
	 * @return the empdTitle
	 */
	public String getEmpdTitle() {
		return empdTitle;
	}
	/**
	 * @param empdTitle the empdTitle to set
	 */
	public void setEmpdTitle(String empdTitle) {
		this.empdTitle = empdTitle;
	}
	
	/**
	 * Reads the shared static flag, not a per-instance value.
	 */
	public static int getiPopFlag() {
		return iPopFlag;
	}
	public static void setiPopFlag(int iPopFlag) {
		ClientContext.iPopFlag = iPopFlag;
	}
	
	public String getFucompid() {
		return fucompid;
	}
	public void setFucompid(String fucompid) {
		this.fucompid = fucompid;
	}
	/*
	 * 功能：将员工数据列表读取为string数组
	 */
	public String[] getNameStringArrayOfEmp() {
		// Returns employee names from ham01BeanList. The result is never null.
		String[] nsa = null;
		// The null check and the array both use this instance's own list.
		if (ham01BeanList != null) {
			// The array has the same length and order as the employee list, one haa01c value per
			// bean.
			nsa = new String[ham01BeanList.size()];
			int i = 0;
			for (Ham01Bean ham01Bean : ham01BeanList) {
				nsa[i++] = ham01Bean.getHaa01c();
			}
		} else {
			// An empty array rather than null, so callers can iterate without a null check.
			nsa = new String[0];
		}
		return nsa;
	}
}
