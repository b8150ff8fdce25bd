/*
 * Loads cached JSON snapshots of several master-data tables from FileCacheService and turns them
 * into lookup maps, display lists and flags held on the shared ClientContext singleton. Each
 * update method reads one cache file and returns without touching the context when the content is
 * null, empty or the "NODATA" marker. Otherwise it parses the content with Gson into entity lists
 * and hands newly built collections to the context setters, often seeding each with a "*" entry
 * first. updateGfm01 and updateGsm02 filter records by the context's software type, which
 * updateGsm01 sets, so updateGsm01 must run first for those filters to use the current setting.
 */
package com.rentelor.billing.service;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentelor.billing.entities.Gam05;
import com.rentelor.billing.entities.Gam10;
import com.rentelor.billing.entities.Gdm01;
import com.rentelor.billing.entities.Gfm01;
import com.rentelor.billing.entities.Gsm01Bean;
import com.rentelor.billing.entities.Gsm02;
import com.rentelor.billing.entities.Ham01Bean;
import com.rentelor.billing.util.Util1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <font color='blue'> <b>Function:</b> 更新context配置 </font> <br>
 */
public class UpdateContextService {

	/**
	 * Lazily created sole instance; it is only assigned inside the synchronized getInstance.
	 */
	private static UpdateContextService single;

	private UpdateContextService() {
		super();
	}

	/**
	 * Synchronized so two threads calling this at the same time cannot both see null and build
	 * separate instances.
	 */
	public synchronized static UpdateContextService getInstance() {
		if (single == null) {
			single = new UpdateContextService();
		}
		return single;
	}

	/**
	 * Copies the cached user-info map into ClientContext; keys missing from the map set the
	 * matching context fields to null, while a null map leaves every field as it was.
	 */
	@SuppressWarnings("unchecked")
	public void updateUserInfo() {
		// 取所有数据get all data
		Map<String, String> selectMapOut = FileCacheService.getUserInfo();
		if(selectMapOut != null) {
			ClientContext.getClientContext().setUserId(
					selectMapOut.get("userId"));
			ClientContext.getClientContext().setCompid(
					selectMapOut.get("compId"));
			ClientContext.getClientContext().setStartTime(
					selectMapOut.get("startTime"));
			ClientContext.getClientContext().setEndTime(
					selectMapOut.get("endTime"));
			ClientContext.getClientContext().setFucompid(
					selectMapOut.get("fucompid"));
			ClientContext.getClientContext().setURL_PREFIX(
					selectMapOut.get("urlPrefix"));
			Log.d("UpdateContextService", "updateUserInfo execute");
		}
	}
	
	/**
	 * <br>
	 * 描述：（gdm01 项目信息缓存到ClientContext） <br>
	 */
	public void updateGdm01() {
		// Empty, null or "NODATA" content returns early, so projects loaded by an earlier call
		// stay in the context.
		String str = FileCacheService.readCacheFile(FileCacheService.GDM01_CACHE);
		if(str == null || "".equals(str) || "NODATA".equals(str)) {
			return;
		}
		Gson g = new Gson();
		List<Gdm01> list = g.fromJson(str, new TypeToken<List<Gdm01>>() {
		}.getType());
		List<Gdm01> projList = new ArrayList<Gdm01>();
		List<String> prjNameList = new ArrayList<String>();
		// The leading "*" keeps the name list one entry longer than the record list and matches
		// the "*" key seeded in both maps below.
		prjNameList.add("*");
		Map<String, String> gdm01Map = new HashMap<String, String>();
		Map<String, String> gdm01MapA = new HashMap<String, String>();
		gdm01Map.put("*", "*");
		gdm01MapA.put("*", "*");  
		// 将项目信息存入缓存中
		for (Gdm01 hdm01 : list) {
			// Every record's name goes into the name list and both maps whatever its gda14i value;
			// later records with the same key overwrite earlier map entries.
			prjNameList.add(hdm01.getGda03c());
			gdm01Map.put(hdm01.getGda03c(), hdm01.getGda01c());
			gdm01MapA.put(hdm01.getGda01c(), hdm01.getGda03c());
			// Only records whose gda14i equals 1 reach projList, so it can be shorter than
			// prjNameList; for example, three records with gda14i values 1, 0, 1 give a projList
			// of two and a prjNameList of four including "*".
			if (hdm01.getGda14i() == 1) { // 如果有效的话，存到项目列表中
				projList.add(hdm01);
			}
		}
		// The four collections are published only after the loop finishes, so the context never
		// holds a half-filled set from this call.
		ClientContext.getClientContext().setProjList(projList);
		ClientContext.getClientContext().setPrjNameList(prjNameList);
		ClientContext.getClientContext().setGdm01Map(gdm01Map); // 项目名称-编号
		ClientContext.getClientContext().setGdm01MapA(gdm01MapA); // 编号-项目名称
		// Reads the gda03c value of each raw map from Util1.getList; toString fails if any entry
		// lacks that key.
		List<Map<String, Object>> list_map = Util1.getList(str);
		List<String> list2= new ArrayList<String>();
		for (Iterator<Map<String, Object>> iter = list_map.iterator(); iter
		.hasNext();) {
			Map<String, Object> element = iter.next();
			list2.add(element.get("gda03c").toString());
		}
		// Util1.getList is called again on the same JSON, and its result is stored as the project
		// map list.
		List<Map<String, Object>> listproject= Util1.getList(str);
		ClientContext.getClientContext().setListproject(listproject);
		Log.d("UpdateContextService", "updateGdm01 execute");
	}
	
	/**
	 * <br>
	 * 描述：（gfm01 商品信息缓存到ClientContext） <br>
	 */
	public void updateGfm01() {
		// Same early-return rule as the other loaders: unusable content keeps the goods data from
		// the previous load.
		String str = FileCacheService.readCacheFile(FileCacheService.GFM01_CACHE);
		if(str == null || "".equals(str) || "NODATA".equals(str)) {
			return;
		}
		Gson g = new Gson();
		List<Gfm01> list = g.fromJson(str, new TypeToken<List<Gfm01>>() {
		}.getType());
		// Receives only records that pass the software-type filter below; unlike the maps it gets
		// no "*" entry.
		List<Gfm01> goodsList = new ArrayList<Gfm01>();
		Map<String, String> gfm01Map = new HashMap<String, String>();
		Map<String, String> gfm01MapA = new HashMap<String, String>();
		gfm01Map.put("*", "*");
		gfm01MapA.put("*", "*");  
		for (Gfm01 gfm01 : list) {
		  // Both codes are trimmed before use as keys and values, so entries padded with spaces
		  // still match trimmed lookups; a null gfa01c or gfa03c makes trim throw.
		  gfm01Map.put(gfm01.getGfa01c().trim(), gfm01.getGfa03c().trim());
		  gfm01MapA.put(gfm01.getGfa03c().trim(), gfm01.getGfa01c().trim());
		  // The software type is read for every record, so it must already be set by updateGsm01.
		  if ("4".equals(ClientContext.getClientContext().getSoftwareType())) {
		    if ("1".equals(gfm01.getGfa10c())){// 商品
		      goodsList.add(gfm01);
		    }
		  } else {
		    // For any software type other than "4", a record needs gfa10c "0" and gfa47c "0"; for
		    // example gfa10c "0" with gfa47c "1" is left out of goodsList but still goes into both
		    // maps.
		    if ("0".equals(gfm01.getGfa10c()) && "0".equals(gfm01.getGfa47c())) {// 会计科目是商品并且产品不启用序列号 
		      goodsList.add(gfm01);
		    }
		  }
		}
		ClientContext.getClientContext().setGfm01Map(gfm01Map);// 编号-名称
		ClientContext.getClientContext().setGfm01MapA(gfm01MapA);// 名称-编号
		ClientContext.getClientContext().setGfm01List(goodsList);
		Log.d("UpdateContextService", "updateGfm01 execute");
	}
	
	/**
	 * <br>
	 * 描述：gsm02 系统代码信息放入ClientContext <br>
	 */
	public void updateGsm02() {
		// Unusable content returns before any map is touched, so every category from the last
		// successful load survives.
		String str = FileCacheService.readCacheFile(FileCacheService.GSM02_CACHE);
		if(str == null || "".equals(str) || "NODATA".equals(str)) {
			return;
		}
		
		// The raw map list is stored before the Gson parse, so it is already replaced if the parse
		// below throws.
		List<Map<String, Object>> listcardstate= Util1.getList(str);
		ClientContext.getClientContext().setListcardstate(listcardstate);
		
		Gson g = new Gson();
		List<Gsm02> list = g.fromJson(str, new TypeToken<List<Gsm02>>() {
		}.getType());
		
		// Each category gets its own list and map pair(s), mostly seeded with "*"; prjTypeNameLs,
		// goodsTypeNameLs and accountTypeMap get no "*" entry, and goodsUnitMap is seeded with an
		// empty-string key instead.
		List<String> cardStateLs = new ArrayList<String>();
		cardStateLs.add("*");
		Map<String, String> cardStateMap = new HashMap<String, String>();
		cardStateMap.put("*", "*");
		Map<String, String> cardStateMapA = new HashMap<String, String>();
		cardStateMapA.put("*", "*");
		Map<String, String> accountTypeMap = new HashMap<String, String>();
		Map<String, String> deptMap = new HashMap<String, String>();
		deptMap.put("*", "*");
		Map<String, String> deptMapA = new HashMap<String, String>();
		deptMapA.put("*", "*");
		List<String> deptLs = new ArrayList<String>();
        deptLs.add("*");
        
		Map<String, String> positionMap = new HashMap<String, String>();
		positionMap.put("*", "*");
		Map<String, String> positionMapA = new HashMap<String, String>();
		positionMapA.put("*", "*");
		List<String> positionLs = new ArrayList<String>();
        positionLs.add("*");
		
		Map<String, String> serviceTypeMap = new HashMap<String, String>();
		Map<String, String> serviceTypeMapA = new HashMap<String, String>();
		List<String> serviceTypeLs = new ArrayList<String>();
		serviceTypeMap.put("*", "*");
		serviceTypeMapA.put("*", "*");
		serviceTypeLs.add("*");
		
		Map<String, String> goodsUnitMap = new HashMap<String, String>(); // 单位
		goodsUnitMap.put("", "");
		
		List<String> prjTypeNameLs = new ArrayList<String>(); //项目类型
		Map<String, String> prjTypeMap = new HashMap<String, String>();
		prjTypeMap.put("*", "*");
		Map<String, String> prjTypeMapA = new HashMap<String, String>();
		prjTypeMapA.put("*", "*");
		
		List<String> paymentLs = new ArrayList<String>(); //支付方式
		paymentLs.add("*");
		Map<String, String> paymentMap = new HashMap<String, String>();
		paymentMap.put("*", "*");
		Map<String, String> paymentMapA = new HashMap<String, String>();
		paymentMapA.put("*", "*");
		
		Map<String, String> goodsTypeMap = new HashMap<String, String>();
	    goodsTypeMap.put("*", "*");
	    Map<String, String> goodsTypeMapA = new HashMap<String, String>();
	    goodsTypeMapA.put("*", "*");
		List<String> goodsTypeNameLs = new ArrayList<String>();  
		// Counts AK records in the order they appear, so the first four AK records fill the four
		// title slots in turn.
		int i = 1;
		for (Gsm02 bean : list) {
			// Category codes are upper-cased before comparison, so "z" and "Z" match the same
			// branch; a null gsb01c throws here.
			if ("Z".equals(bean.getGsb01c().toUpperCase())) {// 卡状态
				cardStateLs.add(bean.getGsb03c());
				cardStateMap.put(bean.getGsb03c(), bean.getGsb02c());
				cardStateMapA.put(bean.getGsb02c(), bean.getGsb03c());
			} else if ("R".equals(bean.getGsb01c().toUpperCase())) {// 职位
			    positionLs.add(bean.getGsb03c());
				// Map directions differ by category: card state, project type and payment key the
				// forward map by gsb03c, while position, department, goods type and service type
				// key it by gsb02c; the A maps hold the reverse.
				positionMap.put(bean.getGsb02c(), bean.getGsb03c());
				positionMapA.put(bean.getGsb03c(), bean.getGsb02c());
			} else if ("O".equals(bean.getGsb01c().toUpperCase())) {// 账户分类
				accountTypeMap.put(bean.getGsb02c(), bean.getGsb03c());
			} else if ("U".equals(bean.getGsb01c().toUpperCase())) {// 部门
				deptMap.put(bean.getGsb02c(), bean.getGsb03c());
				deptMapA.put(bean.getGsb03c(), bean.getGsb02c());
				deptLs.add(bean.getGsb03c()); // 部门列表
			} else if ("AJ".equals(bean.getGsb01c().toUpperCase())) {// 项目类型
				prjTypeNameLs.add(bean.getGsb03c());
				prjTypeMap.put(bean.getGsb03c(), bean.getGsb02c());
				prjTypeMapA.put(bean.getGsb02c(), bean.getGsb03c());
            } else if ("3".equals(bean.getGsb01c().toUpperCase())) {// 支付方式
                paymentLs.add(bean.getGsb03c());
                paymentMap.put(bean.getGsb03c(), bean.getGsb02c());
                paymentMapA.put(bean.getGsb02c(), bean.getGsb03c());
            } else if (("AL".equals(bean.getGsb01c().toUpperCase())) 
            		&&(!"4".equals(ClientContext.getClientContext().getSoftwareType()))) {// 软件类型不为4时用商品分类
                // AL and F records fill the same goods-type collections, and the software type
                // decides which one counts; with type "4", an AL record matches no branch and is
                // ignored.
                goodsTypeNameLs.add(bean.getGsb03c());
                goodsTypeMap.put(bean.getGsb02c(), bean.getGsb03c());
                goodsTypeMapA.put(bean.getGsb03c(), bean.getGsb02c());
            } else if (("F".equals(bean.getGsb01c().toUpperCase())) 
            		&&("4".equals(ClientContext.getClientContext().getSoftwareType()))) {// 软件类型为4时用服务/商品分类
              goodsTypeNameLs.add(bean.getGsb03c());
              goodsTypeMap.put(bean.getGsb02c(), bean.getGsb03c());
              goodsTypeMapA.put(bean.getGsb03c(), bean.getGsb02c());
            }else if ("B".equals(bean.getGsb01c().toUpperCase())) {// 服务分类
				serviceTypeMap.put(bean.getGsb02c(), bean.getGsb03c());
				serviceTypeMapA.put(bean.getGsb03c(), bean.getGsb02c());
				serviceTypeLs.add(bean.getGsb03c());
			} else if ("K".equals(bean.getGsb01c().toUpperCase())) {// 商品单位
				goodsUnitMap.put(bean.getGsb02c(), bean.getGsb03c());
			} else if ("AK".equals(bean.getGsb01c().toUpperCase())) {	
				
				// An AK record with a null or empty title sets nothing but still advances the
				// counter, so records "", "X" put "X" into the second title and leave the first
				// title as it was.
				String title = bean.getGsb03c();
				if(title != null && !"".equals(title)) {
					if(i == 1) {
						ClientContext.getClientContext().setEmpaTitle(title);
					} else if(i == 2) {
						ClientContext.getClientContext().setEmpbTitle(title);
					} else if(i == 3) {
						ClientContext.getClientContext().setEmpcTitle(title);
					} else if(i == 4) {
						ClientContext.getClientContext().setEmpdTitle(title);
					}
				}
				
				// Records after the fourth AK entry only advance the counter and set no title.
				i++;
			}
		}
		Log.d("title", ClientContext.getClientContext().getEmpaTitle() + " - " + ClientContext.getClientContext().getEmpbTitle()
				+ " - " + ClientContext.getClientContext().getEmpcTitle() + " - " + ClientContext.getClientContext().getEmpdTitle());
		// Everything is published after the loop, replacing all of the context's category
		// collections in one pass.
		ClientContext.getClientContext().setCardStateLs(cardStateLs);// 卡状态list
		ClientContext.getClientContext().setCardStateMap(cardStateMap);// 卡状态名称-编号
		ClientContext.getClientContext().setCardStateMapA(cardStateMapA);// 编号-卡状态名称
		ClientContext.getClientContext().setAccountTypeMap(accountTypeMap); 
		ClientContext.getClientContext().setDeptMap(deptMap); 
		ClientContext.getClientContext().setDeptMapA(deptMapA); 
		ClientContext.getClientContext().setDeptLs(deptLs); 
		
		ClientContext.getClientContext().setPositionMap(positionMap); // 编号-岗位名称
		ClientContext.getClientContext().setPositionMapA(positionMapA); // 岗位名称-编号
		ClientContext.getClientContext().setPositionLs(positionLs); // 岗位名称列表
		
		ClientContext.getClientContext().setServiceTypeMap(serviceTypeMap); // 编号-服务分类
		ClientContext.getClientContext().setServiceTypeMapA(serviceTypeMapA); // 服务分类-编号
		ClientContext.getClientContext().setServiceTypeLs(serviceTypeLs); // 服务名称列表
		
		ClientContext.getClientContext().setGoodsUnitMap(goodsUnitMap); // 商品单位
		ClientContext.getClientContext().setPrjTypeNameLs(prjTypeNameLs); //项目类型列表
		ClientContext.getClientContext().setPrjTypeMap(prjTypeMap);
		ClientContext.getClientContext().setPrjTypeMapA(prjTypeMapA);
		
		ClientContext.getClientContext().setPaymentLs(paymentLs); // 支付方式列表
		ClientContext.getClientContext().setPaymentMap(paymentMap);
		ClientContext.getClientContext().setPaymentMapA(paymentMapA);
		
		ClientContext.getClientContext().setGoodsTypeNameLs(goodsTypeNameLs);
		ClientContext.getClientContext().setGoodsTypeMap(goodsTypeMap); //商品类型
		ClientContext.getClientContext().setGoodsTypeMapA(goodsTypeMapA);
		Log.d("UpdateContextService", "updateGsm02 execute");
	}
	
	/**
	 * <br>
	 * 描述：GAM10 卡类别信息存入到缓存 <br>
	 */
	public void updateGam10() {
		// Unusable content keeps the card classes from the previous load.
		String str = FileCacheService.readCacheFile(FileCacheService.GAM10_CACHE);
		if(str == null || "".equals(str) || "NODATA".equals(str)) {
			return;
		}
		
		// The raw map list is stored before the Gson parse, as in updateGsm02.
		List<Map<String, Object>> listcardclass= Util1.getList(str);
		ClientContext.getClientContext().setListcardclass(listcardclass);
		
		Gson g = new Gson();
		List<Gam10> list = g.fromJson(str, new TypeToken<List<Gam10>>() {
		}.getType());

		// The "*" entry leads the name list and is also a key in the name-to-code map.
		List<String> cardTypeLs = new ArrayList<String>();
		cardTypeLs.add("*");
		Map<String, String> cardTypeMap = new HashMap<String, String>();
		cardTypeMap.put("*", "*");
		for (Gam10 bean : list) {
			cardTypeLs.add(bean.getGak02c());
			// Keyed by gak02c, so two classes with the same gak02c leave one map entry while both
			// names stay in the list.
			cardTypeMap.put(bean.getGak02c(), bean.getGak01c());
		}
		ClientContext.getClientContext().setCardTypeLs(cardTypeLs);//卡类型名称集合
		ClientContext.getClientContext().setCardTypeMap(cardTypeMap);//卡类型名称-编号
		Log.d("UpdateContextService", "updateGam10 execute");
	}
	
	/**
	 * Reads system-parameter records and copies each recognised gsa01c key's value into a
	 * ClientContext setting; keys not listed are ignored, and a later record with the same key
	 * overwrites the earlier one.
	 */
	public void updateGsm01() {
		String str = FileCacheService.readCacheFile(FileCacheService.GSM01_CACHE);
		if(str == null || "".equals(str) || "NODATA".equals(str)) {
			return;
		}
		Gson g = new Gson();
		List<Gsm01Bean> list = g.fromJson(str, new TypeToken<List<Gsm01Bean>>() {
		}.getType());

		for (Gsm01Bean bean : list) {
			// Keys are upper-cased before comparison; an SPT01 record with an empty gsa02c leaves
			// the current software type unchanged.
			if ("SPT01".equals(bean.getGsa01c().toUpperCase())) {// 系统软件版本类型
				if(!"".equals(bean.getGsa02c())) {
					ClientContext.getClientContext().setSoftwareType(bean.getGsa02c());
				}
			} else if ("SPT03".equals(bean.getGsa01c().toUpperCase())) {// 改价消费 1可编辑单价 0不可编辑单价
				if("1".equals(bean.getGsa02c())) {
					ClientContext.getClientContext().setChangePriceOrNot("1");
				} else {
					ClientContext.getClientContext().setChangePriceOrNot("0");
				}
			} else if ("SPT04".equals(bean.getGsa01c().toUpperCase())) {// 服务类型可编辑 1可编辑 0不可编辑
				if("1".equals(bean.getGsa02c())) {
					ClientContext.getClientContext().setChangeServiceTypeOrNot("1");
				} else {
					ClientContext.getClientContext().setChangeServiceTypeOrNot("0");
				}
				// gsa03f values other than 0 and 1 leave the order-receiving flag as it was.
				if(bean.getGsa03f() == 0) {// 禁用
					ClientContext.getClientContext().setEnableOrderReceiving(false);
				} else if(bean.getGsa03f() == 1) {// 启用
					ClientContext.getClientContext().setEnableOrderReceiving(true);
				}
			} else if ("SPT05".equals(bean.getGsa01c().toUpperCase())) {
				if("1".equals(bean.getGsa02c())) {
					ClientContext.getClientContext().setChangeCntOrNot("1");
				} else {
					ClientContext.getClientContext().setChangeCntOrNot("0");
				}
				// As above, only 0 or 1 change the auto-add flag; other values keep the previous
				// setting.
				if(bean.getGsa03f() == 0) {// 禁用
					ClientContext.getClientContext().setAutoAddEmpaAndEmpb(false);
				} else if(bean.getGsa03f() == 1) {// 启用
					ClientContext.getClientContext().setAutoAddEmpaAndEmpb(true);
				}
			} else if ("SPT06".equals(bean.getGsa01c().toUpperCase())) {// 是否显示公司名称
				if("1".equals(bean.getGsa02c())) {
					ClientContext.getClientContext().setShowCompNameOrNot("1");
				} else {
					ClientContext.getClientContext().setShowCompNameOrNot("0");
				}
			} else if ("SPT08".equals(bean.getGsa01c().toUpperCase())) {// 计时的时间间隔
				// An empty value resets the interval to 60, while a value that fails to parse sets
				// nothing, so "abc" keeps whatever interval was set before.
				if("".equals(bean.getGsa02c())) {
					ClientContext.getClientContext().setScheduleInterval(60);
				} else {
					int scheduleInterval = 60;
					try {
						// Integer.valueOf takes no spaces or decimals, so " 30" or "30.0" throws
						// and is caught, leaving the old interval.
						scheduleInterval = Integer.valueOf(bean.getGsa02c());
						ClientContext.getClientContext().setScheduleInterval(scheduleInterval);
					} catch(Exception ex) {
						// 非数字时保持原有间隔
					}
				}
			} else if ("SPT12".equals(bean.getGsa01c().toUpperCase())) {// 删除已点服务是否需要校验是否是删除自己加的服务 //1 需要校验 0 不需要校验 
				// Only the exact value "0" turns the check off; any other value, null included,
				// turns it on.
				if("0".equals(bean.getGsa02c())) {
					ClientContext.getClientContext().setValidateDeleteOrNot(false);
				} else {
					ClientContext.getClientContext().setValidateDeleteOrNot(true);
				}
			} else if ("SP037".equals(bean.getGsa01c().toUpperCase())) {// 服务器台数
				// A null or empty SP037 value sets numberOfServer to "3".
				if(bean.getGsa02c() == null || "".equals(bean.getGsa02c())) {
					ClientContext.getClientContext().setNumberOfServer("3");
				} else {
					ClientContext.getClientContext().setNumberOfServer(bean.getGsa02c());
				}
			}
		}
		Log.d("UpdateContextService", "updateGsm01 execute");
	}
	
	/**
	 * <br>
	 * 描述：（ham01 员工信息存入到缓存中） <br>
	 */
	public void updateHam01() {
		// Unusable content keeps the employee data from the previous load.
		String str = FileCacheService.readCacheFile(FileCacheService.HAM01_CACHE);
		if(str == null || "".equals(str) || "NODATA".equals(str)) {
			return;
		}
		Gson g = new Gson();

		List<Ham01Bean> list = g.fromJson(str, new TypeToken<List<Ham01Bean>>() {
		}.getType());
		// The full parsed list is stored before any filtering.
		ClientContext.getClientContext().setHam01BeanList(list);

		List<Ham01Bean> lsHam01 = new ArrayList<Ham01Bean>();
        for (int i = 0; i < list.size(); i++) {
            Ham01Bean ham01 = list.get(i);
            // Records whose haa46i equals "1" go into the bookable list; the null check matches
            // the equals call, which already returns false for null.
            if (ham01.getHaa46i() != null && "1".equals(ham01.getHaa46i())) {// 可预约
                lsHam01.add(ham01);
            }
        }
        ClientContext.getClientContext().setCanOrderHam01BeanList(lsHam01);

		Map<String, String> ham01Map = new HashMap<String, String>(); //员工信息放入到 ham01Map中
		for (Ham01Bean hmm01 : list) {
			// Keyed by haa01c with haa02c as value; duplicate haa01c values keep the last record.
			ham01Map.put(hmm01.getHaa01c(), hmm01.getHaa02c());
		}
		ClientContext.getClientContext().setHam01Map(ham01Map);
		List<Map<String, Object>> list_map = Util1.getList(str);
		List<String> list2= new ArrayList<String>();
		for (Iterator<Map<String, Object>> iter = list_map.iterator(); iter
		.hasNext();) {
			Map<String, Object> element = iter.next();
			// toString fails if any raw map lacks haa02c.
			list2.add(element.get("haa02c").toString());
		}
		// Util1.getList is called again on the same JSON, and its result is stored as the employee
		// map list.
		List<Map<String, Object>> listemploy= Util1.getList(str);
		ClientContext.getClientContext().setListemploy(listemploy);
		Log.d("UpdateContextService", "updateHam01 execute");
	}
	
	/**
	 * <br>
	 * 描述：（ham01等待队列员工信息存入到缓存中） <br>
	 */
	public void updateHam01WaitQueue() {
		// Unusable content keeps the waiting-queue list from the previous load.
		String str = FileCacheService.readCacheFile(FileCacheService.HAM01_WAIT_QUEUE_CACHE);
		if(str == null || "".equals(str) || "NODATA".equals(str)) {
			return;
		}
		Gson g = new Gson();

		List<Ham01Bean> list = g.fromJson(str, new TypeToken<List<Ham01Bean>>() {
		}.getType());
		// The parsed list is stored as is, with no filtering or lookup maps.
		ClientContext.getClientContext().setWaitQueueHam01BeanList(list);
		Log.d("UpdateContextService", "updateHam01WaitQueue execute");
	}
	
	/**
	 * <br>
	 * 描述：（GAM05会员卡等级信息） <br>
	 */
	public void updateGam05() {
		// Unusable content returns early, as in the other loaders.
		String str = FileCacheService.readCacheFile(FileCacheService.GAM05_CACHE);
		if(str == null || "".equals(str) || "NODATA".equals(str)) {
			return;
		}
		Gson g = new Gson();
		List<Gam05> list = g.fromJson(str, new TypeToken<List<Gam05>>() {
		}.getType());
		Map<String, String> gam05Map = new HashMap<String, String>();
		// Keyed by gae01c with gae03c as value; duplicate gae01c values keep the last record.
		for (Gam05 bean : list) {
			gam05Map.put(bean.getGae01c(), bean.getGae03c());
		}

		Log.d("UpdateContextService", "updateGam05 execute");
	}

}
