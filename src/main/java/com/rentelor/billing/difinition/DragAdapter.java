/*
 * Backs a draggable schedule grid of Gicm14 slots and decides whether dropping one slot onto
 * another may exchange their bookings. State is shared with ScheduleActivity: mlist is the visible
 * slot list, mlistAll is restored when saving fails, and the activity owns a flag list and its own
 * schedule list. A swap checks the service date range with the activity, runs isAllowTimeToMove to
 * rule out overlaps, exchanges the bookings, recomputes end times, mirrors the change into the
 * activity's list and asks the activity to save.
 */
package com.rentelor.billing.difinition;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rentelor.billing.activity.ScheduleActivity;
import com.rentelor.billing.entities.Gicm14;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class DragAdapter extends BaseAdapter {
	protected List<Gicm14> mlist = new ArrayList<Gicm14>();
	protected List<Gicm14> mlistAll = new ArrayList<Gicm14>();
	protected Context mContext;
	/**
	 * Activity that owns the flag list and schedule list edited here, and that performs date
	 * checks, saving and toasts.
	 */
	private ScheduleActivity mScheduleActivity;
	private GragGridView mGragGridView;
	public DragAdapter(Context mContext, List<Gicm14> listAll,
			List<Gicm14> list, ScheduleActivity mScheduleActivity,
			GragGridView gridView) {
		super();
		this.mContext = mContext;
		this.mlist = list;
		this.mlistAll = listAll;
		this.mScheduleActivity = mScheduleActivity;
		this.mGragGridView = gridView;
	}

	/**
	 * Replaces the shown list and redraws; the list must not be null because its size is logged
	 * before the refresh.
	 */
	public void notifyDataSetChanged(List<Gicm14> list) {
		Log.i("SC", "notifyDataSetChanged");
		this.mlist = list;
		Log.i("TAG2", "list size:" + mlist.size());
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (mlist != null) ? mlist.size() : 0;
	}

	@Override
	public Gicm14 getItem(int position) {
		// Returns null instead of throwing when the list is null or position is past its end; a
		// negative position still throws.
		return (mlist != null && position < mlist.size()) ? mlist.get(position)
				: null;
	}

	/**
	 * setItem and addMsg change mlist without notifying; call notifyDataSetChanged afterwards so
	 * the grid redraws.
	 */
	public void setItem(int position, Gicm14 item) {
		mlist.set(position, item);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void addMsg(Gicm14 msg) {
		mlist.add(msg);
	}

	/**
	 * 清除所有标记
	 */
	final void reFlag() {
		for (Gicm14 msg : mlist) {
		}
		mScheduleActivity.getmListFlag().clear();
		notifyDataSetChanged();
	}

	/**
	 * 交换两个item
	 */
	final void swap(int srcPosition, int dragPosition) {
		if (srcPosition == dragPosition) {
			mScheduleActivity.getmListFlag().clear();
			notifyDataSetChanged();
		} else {

			// Both positions must be in range, since getItem returns null otherwise and these log
			// lines would throw.
			Log.i("swap", "srcPosition--1--:" + srcPosition + "    "
					+ this.getItem(srcPosition).getGicn02v() +"   " +
					this.getItem(srcPosition).getGicn05v());
			Log.i("swap", "srcPosition--1--:" + dragPosition + "    "
					+ this.getItem(dragPosition).getGicn02v() +"   " +
					this.getItem(dragPosition).getGicn05v());
			
			List<Gicm14> tmpList = new ArrayList<Gicm14>();
			// Field-by-field copies are taken before any change because the steps below edit these
			// same objects; they are the rollback values used if saving fails.
			Gicm14 itemsrcPosition0 = mlist.get(srcPosition);
			Gicm14 itemdragPosition0 = mlist.get(dragPosition);
			//以前的数据
			Gicm14 itemsrcPosition00 = new Gicm14();
			itemsrcPosition00.setGicn00i(itemsrcPosition0.getGicn00i());
			itemsrcPosition00.setGicn01v(itemsrcPosition0.getGicn01v());
			itemsrcPosition00.setGicn02v(itemsrcPosition0.getGicn02v());
			itemsrcPosition00.setGicn03v(itemsrcPosition0.getGicn03v());
			itemsrcPosition00.setGicn04v(itemsrcPosition0.getGicn04v());
			itemsrcPosition00.setGicn05v(itemsrcPosition0.getGicn05v());
			itemsrcPosition00.setGicn06i(itemsrcPosition0.getGicn06i());
			itemsrcPosition00.setGicn07i(itemsrcPosition0.getGicn07i());
			itemsrcPosition00.setGicn08t(itemsrcPosition0.getGicn08t());
			itemsrcPosition00.setGicn09t(itemsrcPosition0.getGicn09t());
			itemsrcPosition00.setGicn10v(itemsrcPosition0.getGicn10v());
			itemsrcPosition00.setGicn12v(itemsrcPosition0.getGicn12v());
			itemsrcPosition00.setGicn13d(itemsrcPosition0.getGicn13d());
			
			Gicm14 itemdragPosition00 = new Gicm14();
			itemdragPosition00.setGicn00i(itemdragPosition0.getGicn00i());
			itemdragPosition00.setGicn01v(itemdragPosition0.getGicn01v());
			itemdragPosition00.setGicn02v(itemdragPosition0.getGicn02v());
			itemdragPosition00.setGicn03v(itemdragPosition0.getGicn03v());
			itemdragPosition00.setGicn04v(itemdragPosition0.getGicn04v());
			itemdragPosition00.setGicn05v(itemdragPosition0.getGicn05v());
			itemdragPosition00.setGicn06i(itemdragPosition0.getGicn06i());
			itemdragPosition00.setGicn07i(itemdragPosition0.getGicn07i());
			itemdragPosition00.setGicn08t(itemdragPosition0.getGicn08t());
			itemdragPosition00.setGicn09t(itemdragPosition0.getGicn09t());
			itemdragPosition00.setGicn10v(itemdragPosition0.getGicn10v());
			itemdragPosition00.setGicn12v(itemdragPosition0.getGicn12v());
			itemdragPosition00.setGicn13d(itemdragPosition0.getGicn13d());
			
			
			// Proceeds only when the target slot's Gicn01v is set; the inner test then passes only
			// when the source slot's Gicn01v is null, and every other case is refused with a
			// toast.
			if(itemdragPosition0.getGicn01v() != null){
				if((itemdragPosition0.getGicn01v() == null 
								|| (itemsrcPosition0.getGicn01v() ==null))) {// 拖过去的或拖过来的为未约
					
					//判断是否在服务范围之内
					if(mScheduleActivity.judgeDateIsAllow(mlist.get(srcPosition).getGicn08t())  && 
					mScheduleActivity.judgeDateIsAllow(mlist.get(dragPosition).getGicn08t())){
						
						
						// Checks the source's start time run for the target's Gicn07i minutes
						// against the source employee's (Gicn04v) slots, passing the target's own
						// start and end so it can be excluded.
						boolean flag = isAllowTimeToMove(mlist.get(srcPosition).getGicn08t(), mlist.get(dragPosition)
								.getGicn07i(), mlist.get(srcPosition).getGicn04v(),
								mlist.get(dragPosition).getGicn08t(), mlist.get(dragPosition).getGicn09t(), 
								mlist.get(dragPosition).getGicn04v());
						if (flag) {
							int itsrcPosition = itemsrcPosition0.getGicn07i();
							int itdragPosition = itemdragPosition0.getGicn07i();
							// Collections.swap moves whole objects, so fields such as Gicn00i,
							// Gicn01v and Gicn07i travel with them; the three exchanges that
							// follow move Gicn04v, Gicn05v and Gicn08t back, so each position
							// keeps its employee, Gicn05v and start time.
							Collections.swap(mlist, srcPosition, dragPosition);
							Gicm14 itemsrcPosition = mlist.get(srcPosition);
							Gicm14 itemdragPosition = mlist.get(dragPosition);
							
							String gicn04v = itemsrcPosition.getGicn04v();
							itemsrcPosition.setGicn04v(itemdragPosition.getGicn04v());
							itemdragPosition.setGicn04v(gicn04v);
							
							String gicn05v = itemsrcPosition.getGicn05v();
							itemsrcPosition.setGicn05v(itemdragPosition.getGicn05v());
							itemdragPosition.setGicn05v(gicn05v);
							
							String gicn08t = itemsrcPosition.getGicn08t();
							itemsrcPosition.setGicn08t(itemdragPosition.getGicn08t());
							itemdragPosition.setGicn08t(gicn08t);
							
							String endTime1 = itemsrcPosition.getGicn08t();
							String endTime2 = itemdragPosition.getGicn08t();
							
							
							// Both end times are rebuilt from the new start plus the target's
							// original duration; a start of 1000 with Gicn07i of 45 gives 1045.
							itemsrcPosition.setGicn09t(tranTimeForamt(endTime1, itdragPosition));
							itemdragPosition.setGicn09t(tranTimeForamt(endTime2, itdragPosition));
							
					
							Log.i("swap", "start:" + itemdragPosition.getGicn08t() + " end 1:"
									+ itemdragPosition.getGicn09t() + " name 1:"
									+ itemdragPosition.getGicn04v());
							
							// Given the checks above, only the moved booking, now at srcPosition,
							// has a non-null Gicn01v, so this collects a single entry for saving.
							tmpList.clear();
							if(itemsrcPosition.getGicn01v() != null){
								tmpList.add(itemsrcPosition);
								Log.i("swap", "itemsrcPosition:"+ itemsrcPosition.getGicn09t());
							}
							if(itemdragPosition.getGicn01v() != null){
								tmpList.add(itemdragPosition);
								Log.i("swap", "itemdragPosition:"+ itemdragPosition.getGicn09t());
							}
							Log.i("swap", "tmpList.size:"+ tmpList.size());
							Log.i("swap", "mlistAll.szie" + mScheduleActivity.getmListScheduleInfo().size());
							// 将改过的存到mlistAll里面
							for (int i = 0; i < mScheduleActivity.getmListScheduleInfo().size(); i++) {
								Log.i("swap", "mlistAll.szie" + mScheduleActivity.getmListScheduleInfo().size());
								 if(itemsrcPosition.getGicn01v() != null && itemsrcPosition.getGicn00i().equals(
										((Gicm14) mScheduleActivity.getmListScheduleInfo().get(i)).getGicn00i())) {
									 Log.i("swap", "set--------------------------------------------1");
									 Log.i("swap", "set----1-----itemsrcPosition:"
												+  itemsrcPosition.getGicn08t() + "  " + itemsrcPosition.getGicn09t());
									mScheduleActivity.getmListScheduleInfo().set(i,
											itemsrcPosition);
								}
								 if(itemdragPosition.getGicn01v() != null && itemdragPosition.getGicn00i().equals(
											((Gicm14) mScheduleActivity.getmListScheduleInfo().get(i)).getGicn00i())) {
									 Log.i("swap", "set--------------------------------------------2");
									 Log.i("swap", "set-----2----itemsrcPosition:"
												+  itemdragPosition.getGicn08t() + "  " + itemdragPosition.getGicn09t());
									mScheduleActivity.getmListScheduleInfo().set(i,
											itemdragPosition);
								}
							}
							
							Log.i("swap", "srcPosition--2--:" + srcPosition + "    "
									+ this.getItem(srcPosition).getGicn02v() +"   " +
									this.getItem(srcPosition).getGicn05v());
							Log.i("swap", "srcPosition--2--:" + dragPosition + "    "
									+ this.getItem(dragPosition).getGicn02v() +"   " +
									this.getItem(dragPosition).getGicn05v());
							
							// The activity is refreshed from mlist before the save result is
							// known, so the grid already shows the move.
							mScheduleActivity.getmListFlag().clear();
							mScheduleActivity.getCurScheduleInfo(mlist);
							notifyDataSetChanged();
							Log.i("swap", "-----================----");
							
							for(int i = 0 ;i < tmpList.size(); i ++){
								Log.i("swap", "tmpList:----:" + tmpList.get(i).getGicn08t() +"    " 
							+ tmpList.get(i).getGicn09t());
							}
							// The save gets the collected bookings and the employee now owning the
							// target slot; a false result triggers the rollback below.
							boolean isSc = mScheduleActivity.saveMoreScheduleInfoByUpdate(tmpList, 
									itemdragPosition.getGicn04v());
							if(isSc) { 
								Log.i("swap", "-----=======success=========----");
							}else {
								Log.i("swap", "-----=======failed=========----");
								// Rollback puts the pre-swap snapshots into mlistAll wherever
								// Gicn00i matches either original booking, then clears flags and
								// refreshes the activity from mlist.
								for (int i = 0; i < mlistAll.size(); i++) {//还原数据
									if (itemsrcPosition0.getGicn00i().equals(
											mlistAll.get(i).getGicn00i())) {
										mlistAll.set(i, itemsrcPosition00);
									}
									if (itemdragPosition0.getGicn00i().equals(
											mlistAll.get(i).getGicn00i())) {
										mlistAll.set(i, itemdragPosition00);
									}
								}
								mScheduleActivity.getmListFlag().clear();
								mScheduleActivity.getCurScheduleInfo(mlist);
								notifyDataSetChanged();
							}
						} else {// 当前操作时间不充足
							// A time conflict clears flags, redraws and shows a toast.
							Log.i("swap", "---------false-----");
							mScheduleActivity.getmListFlag().clear();
							notifyDataSetChanged();
							mScheduleActivity.showToastOfMove("当前操作不允许，时间冲突");
						}
					}else {//超出服务时间
						// Outside the allowed date range the move is dropped without a message.
						mScheduleActivity.getmListFlag().clear();
						notifyDataSetChanged();
					}
				}else{ 
					Log.i("swap", "null------>");
					mScheduleActivity.getmListFlag().clear();
					notifyDataSetChanged();
					mScheduleActivity.showToastOfMove("当前操作不允许");
				}
			}else{
				Log.i("swap", "null------>");
				mScheduleActivity.getmListFlag().clear();
				notifyDataSetChanged();
				mScheduleActivity.showToastOfMove("当前操作不允许");
			}
		}
	}

	/**
	 * 是否可以移动
	 */
	public boolean isAllowTimeToMove(String start, int duration, String name,
			String startD, String endD, String nameD) {
		// Computes the proposed end from start plus duration, then scans mlist for slots whose
		// Gicn04v equals name; it returns true when there is no such slot or none conflicts, and a
		// null name throws.
		String end = tranTimeForamt(start, duration);
		
		Log.i("swap", "start:" + start + " end:" + end + " name:"
				+ name);
		Log.i("swap", "startD:" + startD + " endD:"
				+ endD + " nameD:" + nameD);
		
		Log.i("swap", "end1:" + mScheduleActivity.getmStrEndTime() 
				+ " start1:" + mScheduleActivity.getmStrBeginTime());
		boolean flag = true;
		int listSize = mlist.size();
		for (int i = 0; flag && i < listSize; i++) {
			Gicm14 item = mlist.get(i);			
			if (name.equals(item.getGicn04v())) {// 判断员工是否相同

				Log.i("p", " item.getGicn04v():" + item.getGicn04v());
				// The day limit is the activity's end time with colons removed plus the minutes
				// parsed from the first two characters of its spacing string; an end of 21:00 and
				// a spacing starting with 30 give 2130, so a proposed end of 2145 is refused.
				int intSpacing = Integer.parseInt(mScheduleActivity.getmStrCurSpacing().substring(0, 2));
				Log.i("swap", "intSpacing:" + intSpacing);
				String endDayTime = mScheduleActivity.getmStrEndTime().replace(":","");
				String dayT = tranTimeForamt(endDayTime, intSpacing);
				Log.i("swap", "dayT:" + dayT);
				if(end.compareTo(dayT) > 0){
					return false;
				}
				
				// When both slots belong to one employee, empty slots and the target slot itself
				// (same start and end) are skipped, so the booking is not counted as clashing with
				// the slot it moves into.
				if (name.equals(nameD)) {// 判断员工是否相同，是同一员工做判断
					Log.i("swap", "nameD---:" + nameD);
					if(item.getGicn01v() == null)
						continue;
					
					if((item.getGicn09t().equals(endD) && item.getGicn08t().equals(startD)))//同一服务
						continue;
							
					// Times are zero-padded HHmm strings, so string order matches time order. A
					// slot clashes if its end lies in (start, end], its start lies in [start,
					// end), or it spans the whole range; for 0900 to 0930, a slot from 0915 to
					// 1000 clashes while one from 0800 to 0900 does not.
					if ((item.getGicn09t().compareTo(end) <= 0 && item.getGicn09t()
							.compareTo(start) > 0)   
							|| (item.getGicn08t().compareTo(start) >= 0 && item
									.getGicn08t().compareTo(end) < 0) 
							||(item.getGicn08t().compareTo(start) <= 0 && item.getGicn09t().compareTo(end) >= 0)){
						// 与已有预约的时间段重叠，则禁止
						flag = false;
						Log.i("p", "  item.getGicn08t():" + item.getGicn08t() + "  item.getGicn09t():" 
								+ item.getGicn09t() + " item.getGicn02v():" + item.getGicn02v() +
								" item.getGicn01v():" + item.getGicn01v());
					}
				} else {
					
					// Here the target slot carries a different employee, so it never matches name
					// and only empty slots need skipping.
					if(item.getGicn01v() == null)
						continue;
					
					if ((item.getGicn09t().compareTo(end) <= 0 && item.getGicn09t()
							.compareTo(start) > 0)   
							|| (item.getGicn08t().compareTo(start) >= 0 && item
									.getGicn08t().compareTo(end) < 0) 
							||(item.getGicn08t().compareTo(start) <= 0 && item.getGicn09t().compareTo(end) >= 0)){
						// 与已有预约的时间段重叠，则禁止
						flag = false;
						Log.i("p", "  item.getGicn08t():" + item.getGicn08t() + "  item.getGicn09t():" 
								+ item.getGicn09t() + " item.getGicn02v():" + item.getGicn02v() + 
								" item.getGicn01v():" + item.getGicn01v());
					}
				}
			}
		}
		return flag;
	}

	// 获得结束时间
	private String tranTimeForamt(String startTime, int min) {
		// Reads startTime as HHmm from its first four characters, adds min minutes and rebuilds a
		// zero-padded HHmm string: 0930 plus 45 is 570 + 45 = 615 minutes, giving 1015. Hours are
		// not wrapped, so 2330 plus 60 gives 2430.
		int start = 0;
		int end = 0;
		int span = min;
		String strEnd = "";
		// A blank start yields an empty string; null throws from trim, and fewer than four
		// characters or non-digits throw when parsed.
		if(!"".equals(startTime.trim())){
			start = Integer.parseInt(startTime.substring(0, 2));
			end = Integer.parseInt(startTime.substring(2, 4));
			int endMin = start * 60 + end + span;
			int hour = endMin / 60;
			int min1 = endMin % 60;
			// Padding each part to two digits keeps the fixed width that the string comparisons
			// rely on.
			if ((hour + "").length() < 2) {
				strEnd = "0" + hour;
			} else {
				strEnd = hour + "";
			}
			if ((min1 + "").length() < 2) {
				strEnd = strEnd + "0" + min1;
			} else {
				strEnd = strEnd + min1;
			}
		}
		return strEnd;
	}

	final void setFlag(int position, int flag) {
		// Clears the activity's flag list and redraws every slot.
		mScheduleActivity.getmListFlag().clear();
		notifyDataSetChanged();

	}

	public abstract View getView(int position, View convertView,
			ViewGroup parent);
}
