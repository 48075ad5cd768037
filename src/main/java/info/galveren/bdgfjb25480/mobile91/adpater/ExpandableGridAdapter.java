/*
 * Backs an ExpandableListView whose groups stay expanded, one group per category, each holding a
 * single child that is a two-column grid of that category's articles. The inner grid adapter fills
 * each cell with the title, icon, an intro cut to 30 characters, a random date from the last month
 * and random view and like counts. Tapping the eye or thumb area bumps its counter once. Tapping a
 * cell stores the article on the application object and then starts ReadActivity with the shown
 * date and like count; ReadActivity reads the article back from the same application object.
 */
package info.galveren.bdgfjb25480.mobile91.adpater;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.galveren.bdgfjb25480.mobile91.BaikeApplicaiton;
import info.galveren.bdgfjb25480.mobile91.R;
import info.galveren.bdgfjb25480.mobile91.ReadActivity;
import info.galveren.bdgfjb25480.mobile91.bean.Article;
import info.galveren.bdgfjb25480.mobile91.bean.Catagory;
import info.galveren.bdgfjb25480.mobile91.util.ChapterUtil;
import info.galveren.bdgfjb25480.mobile91.util.StrUtil;
import info.galveren.bdgfjb25480.mobile91.view.MyGridView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ExpandableGridAdapter extends BaseExpandableListAdapter {


	/**
	 * Kept so that notifyDataSetChanged and onGroupCollapsed can force groups open.
	 */
	private ExpandableListView expandableListView;
	private Context context;
	private List<Catagory> catagoryList;
	private BaikeApplicaiton baikeApplication;
	/**
	 * Holds only the grid inflated by the latest getChildView call; every child row builds its own
	 * grid.
	 */
	private MyGridView gridView;

	/**
	 * The application context must be a BaikeApplicaiton or the cast below fails; that object
	 * carries the selected article to ReadActivity.
	 */
	public ExpandableGridAdapter(int screenWidth, int screenHeight,
			ExpandableListView expandableListView, Context context,List<Catagory> catagoryList) {
		this.expandableListView = expandableListView;
		this.context = context;

		this.catagoryList = catagoryList;
		baikeApplication = (BaikeApplicaiton) context
				.getApplicationContext();
	}

	/**
	 * Ignores childPosition and returns the whole article list, because each group has exactly one
	 * child showing every article in a grid.
	 */
	@Override
	public List<Article> getChild(int groupPosition, int childPosition) {
		// 找到该章节的所有文章列表
		return catagoryList.get(groupPosition).getArticles();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final List<Article> articles = getChild(groupPosition, childPosition);
		
		// A new row is inflated on every call and convertView is not reused, so each call also
		// builds a fresh GridAdapter.
		View view = LayoutInflater.from(context).inflate(R.layout.child_view,
				null);

		gridView = (MyGridView) view.findViewById(R.id.GridView_toolbar);
		
		gridView.setNumColumns(2);
		gridView.setGravity(Gravity.CENTER);
		gridView.setHorizontalSpacing(10);
		gridView.setVerticalSpacing(10);
		gridView.setAdapter(new GridAdapter(articles,context));
		
		return view;

	}

	/**
	 * Exactly one child per group: the grid row built in getChildView.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Catagory getGroup(int groupPosition) {
		return catagoryList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {

		return catagoryList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.group_view,
				null);
		TextView textview = (TextView) view
				.findViewById(R.id.group_view_textview);

		textview.setText(getGroup(groupPosition).getName());

		return view;

	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * After the data changes, every group is expanded again so that no category appears folded.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		int groupCount = getGroupCount();

		for (int i = 0; i < groupCount; i++) {
			// 展開可展開群組
			expandableListView.expandGroup(i);
		}
	}

	/**
	 * Re-expanding right after a collapse keeps every group open, so tapping a header has no
	 * lasting effect.
	 */
	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);

		expandableListView.expandGroup(groupPosition);
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

	/**
	 * Feeds one category's articles into the two-column grid; a null or empty list yields no
	 * cells.
	 */
	class GridAdapter extends BaseAdapter {
	


		class ViewHolder {
			TextView itemText;
			ImageView itemImage;
			TextView item_date;
			TextView text_intro;
			TextView item_menu_number_01;
			TextView item_menu_number_02;

			LinearLayout item_menu_linear_01;

			LinearLayout item_menu_linear_02;

			ImageView item_menu_image_01;

			ImageView item_menu_image_02;

		}

		private List<Article> articles;

		private Context context;

		public GridAdapter(List<Article> articles, Context context) {
			this.articles = articles;

			this.context = context;
		}

		@Override
		public int getCount() {
			return articles == null || articles.isEmpty() ? 0 : articles
					.size();
		}

		@Override
		public Article getItem(int position) {
			return articles == null || articles.isEmpty() ? null : articles
					.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// A recycled view with no ViewHolder tag is treated as new, so the cast in the else
			// branch never receives null.
			if (convertView == null || convertView.getTag() == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_menu, null);

				vh.item_date = (TextView) convertView
						.findViewById(R.id.item_date);
				vh.text_intro = (TextView) convertView
						.findViewById(R.id.text_intro);

				vh.item_menu_number_01 = (TextView) convertView
						.findViewById(R.id.item_menu_number_01);
				vh.item_menu_number_02 = (TextView) convertView
						.findViewById(R.id.item_menu_number_02);

				vh.itemText = (TextView) convertView
						.findViewById(R.id.item_text);
				vh.itemImage = (ImageView) convertView
						.findViewById(R.id.item_image);

				vh.item_menu_linear_01 = (LinearLayout) convertView
						.findViewById(R.id.item_menu_linear_01);

				vh.item_menu_linear_02 = (LinearLayout) convertView
						.findViewById(R.id.item_menu_linear_02);

				vh.item_menu_image_01 = (ImageView) convertView
						.findViewById(R.id.item_menu_image_001);

				vh.item_menu_image_02 = (ImageView) convertView
						.findViewById(R.id.item_menu_image_002);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			// 这里为两个 LinearLayout添加监听
			vh.item_menu_linear_01.setOnClickListener(new OnClickListener() {

				// The click lands on the LinearLayout, so the icon and counter are looked up
				// inside v. The counter text parses as an int because getView sets it from
				// viewCount. Turning clicks off allows one increment per bind, and the next bind's
				// setOnClickListener makes the layout clickable again.
				@Override
				public void onClick(View v) {

					((ImageView) v.findViewById(R.id.item_menu_image_001))
							.setImageResource(R.drawable.btn_eye_press);

					TextView numberView = (TextView) v.findViewById(
							R.id.item_menu_number_01);
					int count = Integer.parseInt(numberView.getText().toString());
					count++;
					numberView.setText(count + "");

					v.setClickable(false);

				}
			});

			final Article article = getItem(position);

			int low = 300;
			int high = 1000;

			int span = low - high;

			// span is -700, so Math.random() * span lies in (-700, 0]. Truncating toward zero
			// gives -699 to 0, and adding high yields a count from 301 to 1000. New numbers are
			// drawn on every bind, so the counts change when a cell is rebound.
			int viewCount = (int) (Math.random() * span) + high;
			int likeCount = (int) (Math.random() * span) + high;

			vh.item_menu_linear_02.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					((ImageView) v.findViewById(R.id.item_menu_image_002))
							.setImageResource(R.drawable.btn_zan_press);

					TextView numberView = (TextView) v.findViewById(
							R.id.item_menu_number_02);
					int count = Integer.parseInt(numberView.getText().toString());
					count++;
					numberView.setText(count + "");

					v.setClickable(false);
				}
			});

			// 这里也将终止日期定为现在

			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

			Date endDate = new Date(System.currentTimeMillis());

			Calendar aCalendar = Calendar.getInstance();

			// aCalendar starts at the current time and is moved back one month, so start is that
			// day a month ago and end is today, both as yyyy-MM-dd strings.
			aCalendar.add(Calendar.MONTH, -1);

			String start = formatter.format(aCalendar.getTime());

			String end = formatter.format(endDate);

			// This date is shown in the cell and also captured by the click handler below, so
			// ReadActivity receives the same date the grid displays.
			Date date = StrUtil.randomDate(formatter, start, end);

			vh.item_date.setText(formatter.format(date));

			String text_intro = StrUtil.replaceBlank(article.getIntroduce());

			// Intros longer than 30 characters are cut to their first 30. Both branches append
			// "...", so a 10-character intro also ends with it.
			if (text_intro.length() > 30) {
				String subtext = text_intro.substring(0, 30);
				vh.text_intro.setText(subtext + "...");
			} else {

				vh.text_intro.setText(text_intro + "...");

			}

			// Counters and icons are reset on every bind, because a recycled cell may still carry
			// a pressed icon and a raised count from another article.
			vh.item_menu_number_01.setText(viewCount + "");
			vh.item_menu_number_02.setText(likeCount + "");
			vh.item_menu_image_01.setImageResource(R.drawable.btn_eye_normal);
			vh.item_menu_image_02.setImageResource(R.drawable.btn_zan_normal);

			vh.itemText.setText(article.getTitle());

			Drawable drawable;
			// Articles without an icon file fall back to the bundled hero_1 drawable; both
			// branches pass the same 120, 120 arguments.
			if (article.getIconFileName() == null) {
				drawable = ChapterUtil.getDrawableByResId(this.context,
						R.drawable.hero_1, 120, 120);
			} else {
				drawable = ChapterUtil.getDrawableByAssetsFileName(
						this.context, 120, 120, article.getIconFileName());
			}
			vh.itemImage.setImageDrawable(drawable);

			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// v is the whole cell, so this finds the like counter, including any increment
					// from tapping the thumb area.
					TextView numberView = (TextView) v.findViewById(
							R.id.item_menu_number_02);

					// The article must be stored before startActivity, since ReadActivity reads it
					// from the application object in onCreate rather than from the intent.
					baikeApplication.setArticle(article);

					Intent intent = new Intent(context,
							ReadActivity.class);

					intent.putExtra("item_menu_number_02", numberView.getText());
					intent.putExtra("item_date",
							formatter.format(date));

					context.startActivity(intent);
				}
			});

			return convertView;
		}

	}

}
