/*
 * Lists pushed messages with title, body, author, time and an optional picture. getView inflates a
 * fresh row and uses the start of the body when the title is empty. For messages flagged with a
 * picture, it builds an image address and asks AsyncPushImageLoader for it. A cached drawable
 * shows at once; otherwise a placeholder stays until the loader's callback finds the image view by
 * its URL tag in this row.
 */
package com.rentelor.billing.difinition;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentelor.billing.activity.R;
import com.rentelor.billing.entities.TuiMessages;
import com.rentelor.billing.service.ClientContext;

import java.util.List;

public class PushMsgListAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private List<TuiMessages> staffPerList;
	private int resource;
	private AsyncPushImageLoader asyncImageLoader;
	public static View topa=null;
	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param staffPerList
	 * @param resource
	 */
	public PushMsgListAdapter(Context context, List<TuiMessages> staffPerList,
			int resource) {
		this.staffPerList = staffPerList;
		this.resource = resource;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.asyncImageLoader = new AsyncPushImageLoader();
	}

	@Override
	public int getCount() {
		return staffPerList.size();
	}

	@Override
	public Object getItem(int position) {
		return staffPerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View itemView;
		itemView=inflater.inflate(resource, null);

		TextView title_pushmsg = (TextView) itemView.findViewById(R.id.title_pushmsg);
		TextView mess_pushmsg = (TextView) itemView.findViewById(R.id.mess_pushmsg);
		TextView author_pushmsg = (TextView) itemView.findViewById(R.id.author_pushmsg);
		TextView dtime_pushmsg = (TextView) itemView.findViewById(R.id.dtime_pushmsg);
		final ImageView img_pushmsg = (ImageView) itemView.findViewById(R.id.img_pushmsg);
		 //整理保存数据 保存的类在后面有
		ViewCache viewCache = new ViewCache();
        viewCache.title_pushmsg = title_pushmsg;
        viewCache.mess_pushmsg = mess_pushmsg;
        viewCache.author_pushmsg = author_pushmsg;
        viewCache.dtime_pushmsg = dtime_pushmsg;
		viewCache.img_pushmsg = img_pushmsg;

		itemView.setTag(viewCache);
		TuiMessages bean = staffPerList.get(position);
		// A null entry leaves the row with the layout's default content.
		if(bean!=null)
		{
			String titlemes=bean.getTitle();
			String message=bean.getMessage();
			if(titlemes!=null&&titlemes.length()>0)
			{
				
			}
			else
			{
				// 无标题时取消息前 20 个字符作为标题
				int len=20;
				// With no title, the first 20 characters of the message become the title. A
				// 12-character message is used whole because len drops to 12. The message must be
				// non-null on this path.
				if(message.length()<len)
					len=message.length();
				titlemes=message.substring(0, len);
			}
			title_pushmsg.setText(titlemes);
			mess_pushmsg.setText(message);
			author_pushmsg.setText(bean.getUserid());
			dtime_pushmsg.setText(bean.getCreated_date());
			
			// A picture is loaded only when the id is positive and the haspic flag is exactly the
			// string "1". Otherwise the image view is hidden with GONE.
			if(bean.getId()>0&&"1".equals(bean.getHaspic())){
				// For id 42 the address is PIC_TUISONG_TEMP, then "42", then the picstype text
				// appended.
				String imageUrl = ClientContext.PIC_TUISONG_TEMP+bean.getId()+bean.getPicstype();
				// The URL tag lets the callback match the image view to its request, so a late
				// result lands only on a view still tagged with that URL.
				img_pushmsg.setTag(imageUrl);
				Drawable cachedImage = asyncImageLoader.loadDrawable(imageUrl, new AsyncPushImageLoader.PushImageCallback() {
					
					@Override
					public void imageLoaded(Drawable imageDrawable, String imageUrl) {
						ImageView imageViewByTag = (ImageView) itemView.findViewWithTag(imageUrl);
						if (imageViewByTag != null) {
							imageViewByTag.setImageDrawable(imageDrawable);
						}
					}
				});
				// A null return means no drawable is available yet, so the atompic placeholder is
				// shown until the callback sets the image.
				if(cachedImage == null){
					img_pushmsg.setImageResource(R.drawable.atompic);
				}else{
					img_pushmsg.setImageDrawable(cachedImage);
				}
				
			}else{
				img_pushmsg.setVisibility(View.GONE);
			}
		}

		return itemView;
	}
	private final class ViewCache
    {
        public TextView title_pushmsg;
        public TextView mess_pushmsg;
        public TextView author_pushmsg;
        public TextView dtime_pushmsg;
        public ImageView img_pushmsg;         
    }
	
}
