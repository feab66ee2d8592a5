/*
 * Shows places near the device on a map and in a list below it, found through nearby keyword
 * searches. The first location fix sets the position, which is reverse-geocoded; the province and
 * city then pick keywords from the database. Each keyword is searched page by page within a
 * radius, and the hits are filtered and buffered in mapSearchResultsRemained. The nearest nine at
 * a time move to mapSearchResultsForShow, which feeds both the marker overlay and the list.
 * Pulling the scroll view widens the radius and repeats the searches on a background task that
 * waits until the search callbacks clear isSearching.
 */
package com.galdarix.waterheater.ui;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.galdarix.waterheater.R;
import com.galdarix.waterheater.business.CKCollection;
import com.galdarix.waterheater.data.DataManager;
import com.galdarix.waterheater.data.dao.CKCollectionDao;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ViewMapActivity extends BaseActivity
{
	ListView addresslist;
	PullToRefreshScrollView mPullRefreshScrollView;
	String ak="YOUR_BAIDU_MAP_AK";
	BMapManager mBMapMan = null;    
	MapView mMapView = null;
	MKSearch mMKSearch = null;
	LinearLayout llLoading = null;
	private MyOverlay mOverlay = null;
	private ArrayList<OverlayItem> mItems = null;  
	private ArrayList<MapSearchResult> mapSearchResultsForShow = new ArrayList<MapSearchResult>();
	private ArrayList<MapSearchResult> mapSearchResultsRemained = new ArrayList<MapSearchResult>();
	private TextView popupText = null;
	private TextView popupAddr = null;
	private View viewCache = null;
	private View popupInfo = null;
	private ImageView popupImgCall = null;
	private LinearLayout llCall = null;
	private PopupOverlay   pop  = null;
	private TextView tvTotalResults = null;
	private MapSearchResult mCurSearchItem = null;
	GeoPoint currGeoPoint = null;
	String currCity = "";
	ArrayList<String> currSearchKeys = null;
	int currKeyIndex = 0;
	int currDistance = 0;
	double lastDistance = 0;
	/**
	 * Upper bound in metres for the search radius; once currDistance reaches it, no more searches
	 * start and a no-result toast is shown.
	 */
	int MaxDistanceToSearch = 20*1000;
	int currPageIndex = 0;
	/**
	 * Number of buffered hits moved to the visible list per page, and the threshold below which a
	 * pull triggers a new, wider search.
	 */
	int pageSize = 9;
	/**
	 * Results per page requested from the search SDK; further pages are fetched with goToPoiPage.
	 */
	int pageSearchSize = 10;
	boolean isShowImmediately = true;
	/**
	 * Set while a keyword round is running; GetDataTask polls it and the search listener clears it
	 * when the last keyword finishes.
	 */
	boolean isSearching = false;
	/**
	 * True until the first bind; until then the search listener binds the data itself, afterwards
	 * the pull-to-refresh task does.
	 */
	boolean isFirstBinding = true;
	/**
	 * Radius in metres of the first search, and the base of the step formula in LoadDataToShow.
	 */
	int searchRadius = 4000;
	public LocationClient mLocClient;
	public LocationData locData = null;
    public MyLocationListener myListener = new MyLocationListener();
    DecimalFormat df = new DecimalFormat("#.0");
    int lastY = -1;
    /**
     * When the current keyword equals this value, hits are kept only if their name contains one of
     * arrKyesHaier.
     */
    String keyHaier = "海尔";
    String[] arrKyesHaier = {"海尔专卖店","海尔热水器","海尔电厨","海尔厨卫","海尔热厨","海尔热泵","海尔空气能"}; 
	/**
	 * Initialises the map manager before setContentView inflates the MapView, then wires the views
	 * and starts the location client, whose first fix starts the search chain.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBMapMan = new BMapManager(getApplication()); 
		mBMapMan.init(ak, null); 
		setContentView(R.layout.activity_view_map);
			
		tvTotalResults = (TextView)findViewById(R.id.tvTotalResults);
		llLoading = (LinearLayout)findViewById(R.id.llLoading);
		
		ActionBar ab = this.getActionBar();
		ab.setTitle(this.getBaseContext().getString(R.string.title_maplocation));
		ab.setDisplayHomeAsUpEnabled(true);
		
		// With no network only a message is shown; the rest of the setup still runs.
		if(!UHelper.isConnected(getBaseContext()))
		{	
			TextView tv1 = (TextView)findViewById(R.id.textView1);
			tv1.setText(getString(R.string.message_no_network));
		}
		
		mPullRefreshScrollView = (PullToRefreshScrollView)findViewById(R.id.scrollView1);
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
					new GetDataTask().execute();
				}
			});
		final ScrollView scrollView = mPullRefreshScrollView.getRefreshableView();
		
		mMapView = (MapView)findViewById(R.id.bmapsView); 
		
		//设置启用内置的缩放控件 
		mMapView.setBuiltInZoomControls(true); 
		
		// While a finger is on the map, the scroll view is told not to intercept, so panning the
		// map does not scroll the page; ACTION_UP gives scrolling back. Returning false leaves the
		// event to the map.
		mMapView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP)
				{
					scrollView.requestDisallowInterceptTouchEvent(false);
				}
				else
				{
					scrollView.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});

		//设置地图zoom级别
		mMapView.getController().setZoom(14.0F); 

		mLocClient = new LocationClient(this);
		mLocClient.setAK(ak);
        locData = new LocationData();
        //设置定位数据
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // Long scan span, so periodic updates are rare; the listener stops the client after the
        // first non-null fix anyway.
        option.setScanSpan(1000000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        
        addresslist = (ListView) findViewById(R.id.addresslist);        
	}
	
	/**
	 * Decides whether another search round is needed: if fewer than pageSize hits are buffered, it
	 * widens currDistance and searches the first keyword again; otherwise it clears isSearching,
	 * so the waiting GetDataTask returns at once and binds from the buffer.
	 */
	public void LoadDataToShow(View v)
	{
		isShowImmediately = isShowImmediately || (v!=null);
		Log.i("ddddd",String.format("加载更多：剩余个数:%s，已加载个数：%s", mapSearchResultsRemained.size(),mapSearchResultsForShow.size()));
		if(mapSearchResultsRemained.size()<pageSize)
		{
			Log.i("ddddd",String.format("重新搜索"));
			Log.i("ddddd","滚动："+currDistance);
			if(currDistance<this.MaxDistanceToSearch)
			{
				isSearching = true;
				Log.i("ddddd","启动搜索：");
				currKeyIndex = 0;				
				// The step shrinks as the radius grows: from 4000, 4000/4000=1 gives 3000+500, so
				// 7500; then 11000, 13500, 15000, 16500, and after that 500 per round up to 20000.
				// Integer division makes the step fall in whole thousands.
				int d = searchRadius - currDistance/searchRadius * 1000;
				if(d<=0)
				{
					d = 0;
				}
				d = d + 500;
				currDistance += d;
				// Only the first keyword is searched here; onGetPoiResult chains the remaining
				// keywords at the same radius.
				mMKSearch.poiSearchNearBy(currSearchKeys.get(currKeyIndex), currGeoPoint, currDistance);
			}
			else
			{
				isSearching = false;
				// Called from GetDataTask.doInBackground, so the toast is shown on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ViewMapActivity.this, getBaseContext().getString(R.string.message_map_search_no_result), Toast.LENGTH_LONG).show();
					}
				});
				Log.i("ddddd",String.format("直接绑定数据"));
			}
		}
		else
		{
			Log.i("ddddd",String.format("直接绑定数据"));
			isSearching = false;
		}
	}
	
	/**
	 * Moves the nearest pageSize buffered hits into the visible list, adds their markers to the
	 * overlay and rebinds the list. Callers must have finished a search round first.
	 */
	private void BringDataToView()
	{
		//递减排序后
		Collections.sort(mapSearchResultsRemained, new Comparator<MapSearchResult>() {

			@Override
			public int compare(MapSearchResult lhs, MapSearchResult rhs) {

				// Sorts by descending distance, so the nearest hits sit at the end. The difference
				// is scaled by 100 before the int cast, so distances less than 0.01 m apart
				// compare equal.
				return (int)((rhs.getDistanceM()-lhs.getDistanceM()) * 100.0);
			}
		});
		if(!mapSearchResultsRemained.isEmpty())
		{
			// Remembers the farthest buffered distance before extraction; later results nearer
			// than this are dropped in onGetPoiResult.
			lastDistance = mapSearchResultsRemained.get(0).DistanceM;
		}
		//摘取毗邻的几个
		int remainedLength = mapSearchResultsRemained.size();
		int j = 0;
		// Walks from the end, the nearest entries: with 12 buffered, the 9 nearest move to the
		// visible list and 3 stay. Removing at index i while counting down keeps the lower indices
		// valid.
		for(int i=remainedLength-1;i>=0&&j<pageSize;i--,j++)
		{
			MapSearchResult mr = mapSearchResultsRemained.get(i);
			mapSearchResultsForShow.add(mr);
			mapSearchResultsRemained.remove(i);
		}
		//摘取后画覆盖物
		if(mOverlay==null || mItems==null)
		{
			mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.nav_turn_via_2), mMapView);
			for(int i=0;i<pageSize && i<mapSearchResultsForShow.size();i++)
			{
				MapSearchResult mr = mapSearchResultsForShow.get(i);
				OverlayItem item1 = new OverlayItem(mr.getGeoPoint(), mr.getName(), mr.getTel());
				mOverlay.addItem(item1);
			}
			mItems = new ArrayList<OverlayItem>();  
			mItems.addAll(mOverlay.getAllItem());
			//往地图上添加mOverlay
			List<Overlay> lays = mMapView.getOverlays();
			if(lays!=null)
			{
				lays.add(mOverlay);
			}
			mMapView.refresh(); 
			//准备浮窗口
	        viewCache = getLayoutInflater().inflate(R.layout.view_map_pop, null);
	        popupInfo = viewCache.findViewById(R.id.popinfo);
			popupText = (TextView) viewCache.findViewById(R.id.textcache);
			popupAddr = (TextView) viewCache.findViewById(R.id.tvAddress);
			popupImgCall = (ImageView) viewCache.findViewById(R.id.imageView1);
			llCall = (LinearLayout) viewCache.findViewById(R.id.llCall);
			//点击后触发
			PopupClickListener popListener = new PopupClickListener() {
	            @Override
	            public void onClickedPopup(int index) {
		    		String tel = mCurSearchItem.getTel();
		    		if(tel!=null && !tel.isEmpty())
		    		{
		    			EasyTracker tracker = EasyTracker.getInstance(getBaseContext());
		    			tracker.send(MapBuilder.createEvent(getResources().getString(R.string.com_galdarix_waterheater_ui_category_map),
									getResources().getString(R.string.click_action),
									getResources().getString(R.string.com_galdarix_waterheater_ui_label_call_map),
									null).build());
    					HashMap<String, String> map = new HashMap<String, String>();
		                map.put("screen", getResources().getString(R.string.com_galdarix_waterheater_ui_category_map));
		                map.put("action", getResources().getString(R.string.click_action));
		                map.put("label", getResources().getString(R.string.com_galdarix_waterheater_ui_label_call_map));
		                MobclickAgent.onEvent(getBaseContext(), "action", map);
		                
		                Uri uri = Uri.parse("tel:" + tel);
		                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		                startActivity(intent);
		    		}
	            }
	        };
	        pop = new PopupOverlay(mMapView,popListener);
		}
		// Later pages add their hits to the same overlay, in list order.
		for(int i=mOverlay.getAllItem().size();i<mapSearchResultsForShow.size();i++)
		{
			MapSearchResult mr = mapSearchResultsForShow.get(i);
			mOverlay.addItem(new OverlayItem(mr.getGeoPoint(), mr.getName(), mr.getTel()));
		}
		mMapView.refresh();
		bindToListView(mapSearchResultsForShow);
	}
	
	public void bindToListView(ArrayList<MapSearchResult> results)
	{
		// The total shown counts every visible result, not only the ones added on this call.
		tvTotalResults.setText(String.format(this.getBaseContext().getString(R.string.format_map_result_total), mapSearchResultsForShow.size()));
		// On the first bind the loading panel is hidden, the count is shown and the map takes
		// focus.
		if (isFirstBinding) {
			tvTotalResults.setVisibility(View.VISIBLE);
			mMapView.setFocusable(true);
			mMapView.setFocusableInTouchMode(true);
			mMapView.requestFocus();
			llLoading.setVisibility(View.GONE);
		}
		isFirstBinding = false;
		// A new adapter is set on every bind; it reads mapSearchResultsForShow directly, so it
		// always shows the current list.
		MapListAdapter listAdapter = new MapListAdapter(this);
		addresslist.setAdapter(listAdapter);
		addresslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Tapping a row with a phone number opens the dialer and logs the event; rows
				// without a number do nothing.
				MapSearchResult item = (MapSearchResult) arg0.getItemAtPosition(arg2);
	    		String telNo = item.getTel();
		        if(telNo!=null && !telNo.isEmpty())
		        {
					EasyTracker tracker = EasyTracker.getInstance(getBaseContext());
					tracker.send(MapBuilder.createEvent(getResources().getString(R.string.com_galdarix_waterheater_ui_category_map),
								getResources().getString(R.string.click_action),
								getResources().getString(R.string.com_galdarix_waterheater_ui_label_call_list),
								null).build());
					HashMap<String, String> map = new HashMap<String, String>();
	                map.put("screen", getResources().getString(R.string.com_galdarix_waterheater_ui_category_map));
	                map.put("action", getResources().getString(R.string.click_action));
	                map.put("label", getResources().getString(R.string.com_galdarix_waterheater_ui_label_call_list));
	                MobclickAgent.onEvent(getBaseContext(), "action", map);
	                
		            Uri uri = Uri.parse("tel:" + telNo);
		            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		            startActivity(intent);
		        }				
			}			
		});
        // The list sits inside the scroll view, so its height is set to the sum of all rows plus
        // dividers, and the outer view does the scrolling. Example: 3 rows of 100 px with 2 px
        // dividers give 300 + 2*2 = 304.
        int totalHeight = 0;           
        for (int i = 0; i < listAdapter.getCount(); i++) {           
              
            View listItem = listAdapter.getView(i, null, addresslist);           
  
            listItem.measure(0, 0);    
  
          //这里就是用来计算当前高度的。           
  
            totalHeight += listItem.getMeasuredHeight();           
  
        }
		
        ViewGroup.LayoutParams params = addresslist.getLayoutParams();           
       
        params.height = totalHeight + addresslist.getDividerHeight() * (listAdapter.getCount() - 1);
           
        addresslist.setLayoutParams(params);           
    } 

	@Override
	protected void onDestroy() { 
		
		// Releases the map view and stops location updates before destroying the map manager they
		// depend on.
		mMapView.destroy(); 
		mLocClient.stop();
		mBMapMan.destroy();
		
		super.onDestroy(); 
		
	} 
	
	@Override 
	protected void onPause() { 
		
		mMapView.onPause(); 		
		super.onPause(); 
		MobclickAgent.onPause(this);		
	} 

	@Override 
	protected void onResume() { 
		
		mMapView.onResume(); 

		super.onResume();

		MobclickAgent.onResume(this);		
	} 
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) { 
	        case android.R.id.home:
	        	// No break, so the call still falls through to the superclass after finish.
	        	this.finish();
	    }		    
	    return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Runs one pull-to-refresh round: starts a search if needed, waits off the UI thread until it
	 * completes, then binds on the UI thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// Until the fix and the address give the keywords there is nothing to search, and the
			// first search binds the list itself.
			if(currSearchKeys==null)
			{
				return null;
			}
			try {
				LoadDataToShow(null);
				
				// Polls once a second until onGetPoiResult clears isSearching after its last
				// keyword; an interrupt ends the wait early and still binds.
				while(isSearching)
				{
				    Thread.sleep(1000);
				}
				
			} catch (InterruptedException e) {
			}

			return new String[0];
		}

		@Override
		protected void onPostExecute(String[] result) {	
			// A null result means there are no keywords yet, so nothing is bound, but the refresh
			// indicator is still released.
			if(result!=null)
			{
				BringDataToView();
			}
			mPullRefreshScrollView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is ignored and the client keeps running; a fix without a city asks for
			// another fix before the client is stopped.
			if (location == null)
				return ;
			currCity = location.getCity();
			if(currCity==null)
			{
				mLocClient.requestLocation();
			}
			try{
				mLocClient.stop();
			}
			catch(Exception ex)
			{
				
			}
			//模拟位置
        	locData.latitude = 36.139022;
			locData.longitude = 120.436367;
			locData.accuracy = location.getRadius();
			locData.direction = location.getDerect();
			//更新定位数据
			MyLocationOverlay myLocationOverlay = new MyLocationOverlay(mMapView);
			myLocationOverlay.setData(locData);
			//更新图层数据执行刷新后生效
			List<Overlay> lays = mMapView.getOverlays();
			if(lays!=null)
			{
				lays.add(myLocationOverlay);
			}
			
			// GeoPoint takes microdegrees, so 36.139022 becomes 36139022.
			currGeoPoint = new GeoPoint((int)(locData.latitude*1e6),(int)(locData.longitude*1e6));
			//移动地图到定位点
	        mMapView.getController().animateTo(currGeoPoint);
			//更新图层数据执行刷新后生效
	        mMapView.refresh();
			//反解析地址，之后执行周边搜索
			mMKSearch = new MKSearch();
			// The search object is created here, so LoadDataToShow and GetDataTask can only search
			// after this first fix.
			mMKSearch.init(mBMapMan, new MySearchListener());
			mMKSearch.setPoiPageCapacity(pageSearchSize);

			// The reverse-geocode result arrives in onGetAddrResult, which loads the keywords and
			// starts the first search.
			mMKSearch.reverseGeocode(currGeoPoint);
			Log.i("ddddd",String.format("得到地址，x:%s,y:%s",currGeoPoint.getLatitudeE6(),currGeoPoint.getLongitudeE6()));
		}
		
		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		
		}
	}
	
	public class MySearchListener implements MKSearchListener {

		@Override
		public void onGetPoiResult(MKPoiResult res, int type, int error) {
			boolean isInternal = false;
			// 错误号可参考MKEvent中的定义
			if (error != 100) {
				if (error == 0 && res != null) {
					ArrayList<MKPoiInfo> allP = res.getAllPoi();
					for(int index=0;allP!=null&&index<allP.size();index++)
					{
						MKPoiInfo mi = allP.get(index);
						// Only POIs of type 0 are kept.
						if(mi.ePoiType==0)
						{
							MapSearchResult mr = new MapSearchResult();
							mr.setName(mi.name);
							mr.setAddress(mi.address);
							boolean isNewResult = true;
							if(currSearchKeys.get(currKeyIndex).equals(keyHaier))
							{
								boolean found = false;
								for(String key:arrKyesHaier)
								{
									if(mi.name.contains(key))
									{
										found = true;
										break;
									}
								}
								if(!found)
								{
									continue;
								}
							}
							// A hit counts as a duplicate if one with the same name and address is
							// already visible or buffered, so the same place found through several
							// keywords or rounds is added once.
							for(MapSearchResult re:mapSearchResultsForShow)
							{
								if(re.getName().equals(mr.getName())&&re.getAddress().equals(mr.getAddress()))
								{
									isNewResult = false;
									break;
								}
							}
							if(isNewResult)
							{
								for(MapSearchResult re:mapSearchResultsRemained)
								{
									if(re.getName().equals(mr.getName())&&re.getAddress().equals(mr.getAddress()))
									{
										isNewResult = false;
										break;
									}
								}
								if(isNewResult)
								{
									//加入待显示的队列
									Log.i("dfffff",String.format("搜索点:\t%s, \t地址:\t%s",mi.name,mi.address));
									mr.setGeoPoint(mi.pt);
									mr.setTel(mi.phoneNum);
									double d =DistanceUtil.getDistance(currGeoPoint, mi.pt);
									// Keeps only hits between lastDistance and the current radius,
									// so a widened search adds just the new outer ring.
									if(d>currDistance || d<lastDistance)
									{
										continue;
									}
									mr.setDistanceM(d);
									// Under 1000 m the value is shown in metres with one decimal,
									// e.g. 850.27 as "850.3m"; otherwise in km, e.g. 2345 as
									// "2.3km".
									String dvar = (d<1000)?(df.format(d)+"m"):(df.format(d/1000)+"km");
									mr.setDistance(dvar);
									mapSearchResultsRemained.add(mr);
								}
							}
						}
					}

					int pgIndex = res.getPageIndex();
					int pgNumbers = res.getNumPages();
					Log.i("ddddd",String.format("一次填充完成, pgindex:%s,pgnumbers:%s, keyindex:%s,key:%s",pgIndex,pgNumbers,currKeyIndex,currSearchKeys.get(currKeyIndex)));
					//处理后一页
					pgIndex++;
					// isInternal marks that the same keyword still has pages pending, so the
					// keyword index must not advance yet.
					if(pgIndex<pgNumbers)
					{
						isInternal = true;
						Log.i("ddddd",String.format("搜下页, pgindex:%s,pgnumbers:%s, keyindex:%s,key:%s",pgIndex,pgNumbers,currKeyIndex,currSearchKeys.get(currKeyIndex)));
						mMKSearch.goToPoiPage(pgIndex);
					}
				}
				else
				{
					Log.i("ddddd",String.format("搜索出错:%s",error));
				}
			}

			// The current keyword is done, after its last page, an empty result or an error; the
			// next keyword is searched at the same radius and centre.
			if(!isInternal)
			{
				Log.i("ddddd",String.format("搜索当前key结束,keyindex:%s,key:%s",currKeyIndex,currSearchKeys.get(currKeyIndex)));
				currKeyIndex++;
				if(currKeyIndex>=currSearchKeys.size())
				{
					Log.i("ddddd",String.format("搜索全部结束"));
					isSearching = false;
					// Only the first round binds from here; later rounds are bound by
					// GetDataTask.onPostExecute after it sees isSearching cleared.
					if(isFirstBinding)
					{
						BringDataToView();
					}
				}
				else
				{
					Log.i("ddddd",String.format("搜索下一个key, keyindex:%s,key:%s,distance:%s",currKeyIndex,currSearchKeys.get(currKeyIndex),currDistance));
					mMKSearch.poiSearchNearBy(currSearchKeys.get(currKeyIndex), currGeoPoint, currDistance);
				}
			}
		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int error) {

		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {

		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {

		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {

		}

		@Override
		public void onGetAddrResult(MKAddrInfo res, int error) {
			// A failed lookup, e.g. a network error, gives no address to search around.
			if(error!=0 || res==null)
			{
				return;
			}
			currCity = res.addressComponents.city;
			String province = res.addressComponents.province;
			Log.i("ddddd","地址解析,c:"+currCity+province);
			CKCollectionDao dao = (CKCollectionDao) DataManager.getInstance(getBaseContext()).getDao(CKCollection.class);
			currSearchKeys = dao.GetKeys(res.addressComponents.province,currCity);
			Log.i("ddddd","关键字数量："+currSearchKeys.size());
			int keyIndex = 0;
			for(String s:currSearchKeys)
			{
				Log.i("ddddd","关键字:"+keyIndex++ +":"+s);
			}
			if(currDistance<MaxDistanceToSearch)
			{
				currKeyIndex = 0;
				// Resets the ring to 0 through 4000 m and restarts from the first keyword.
				lastDistance = 0;
				currDistance = searchRadius;
				Log.i("ddddd",String.format("搜索：index(%s),distance:%s,key:%s",currKeyIndex,currDistance,currSearchKeys.get(currKeyIndex)));
				mMKSearch.poiSearchNearBy(currSearchKeys.get(currKeyIndex), currGeoPoint, currDistance);
			}
			else
			{
				Toast.makeText(ViewMapActivity.this, getBaseContext().getString(R.string.message_map_search_no_result), Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {

		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {

		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1, int arg2) {

		}
		
	}
	
	/**
	 * 覆盖物
	 */
	public class MyOverlay extends ItemizedOverlay{
		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		@Override
		public boolean onTap(int index) {
			OverlayItem item = getItem(index);
			mCurSearchItem = mapSearchResultsForShow.get(index);
    		String title = mCurSearchItem.getName();
    		String addr = mCurSearchItem.getAddress();
    		String tel = mCurSearchItem.getTel();
    		popupText.setText(title);
    		popupAddr.setText(addr);
    		if(tel==null || tel.isEmpty())
    		{
    			popupImgCall.setVisibility(View.GONE);
    			llCall.setVisibility(View.GONE);
    			
    		}
    		else
    		{
    			popupImgCall.setVisibility(View.VISIBLE);
    			llCall.setVisibility(View.VISIBLE);
    		}
    		
    		Bitmap bmpDraw = BMapUtil.getBitmapFromView(popupInfo);
    		Bitmap[] bitMaps = { bmpDraw };		
    		pop.showPopup(bitMaps, item.getPoint(), 32);

			return true;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			if(pop!=null)
			{
				pop.hidePop();
			}

			return false;
		}		
	}

	/**
	 * One search hit: Distance is the formatted text shown in the list, DistanceM the value in
	 * metres used for sorting and filtering.
	 */
	public class MapSearchResult
	{
		String Name;
		String Address;
		String Tel;
		String Distance;
		double DistanceM;
		GeoPoint GP;
		public String getName() {
			return Name;
		}
		public void setName(String name) {
			Name = name;
		}
		public String getAddress() {
			return Address;
		}
		public void setAddress(String address) {
			Address = address;
		}
		public String getTel() {
			return Tel;
		}
		public void setTel(String tel) {
			Tel = tel;
		}
		public String getDistance() {
			return Distance;
		}
		public void setDistance(String distance) {
			Distance = distance;
		}
		public double getDistanceM() {
			return DistanceM;
		}
		public void setDistanceM(double distance) {
			DistanceM = distance;
		}
		public GeoPoint getGeoPoint() {
			return GP;
		}
		public void setGeoPoint(GeoPoint gp) {
			GP = gp;
		}
	}
	
	/**
	 * Serves rows straight from mapSearchResultsForShow, reusing the recycled row view when there
	 * is one; the call area is hidden for entries without a phone number.
	 */
	public class MapListAdapter extends BaseAdapter {
		  private LayoutInflater mInflater;

		  public MapListAdapter(Context context) {
		   mInflater = LayoutInflater.from(context);
		  }
		  @Override
		  public int getCount() {
		   return mapSearchResultsForShow.size();
		  }

		  @Override
		  public Object getItem(int position) {
		   return mapSearchResultsForShow.get(position);
		  }

		  @Override
		  public long getItemId(int position) {
		   return position;
		  }

		  @Override
		  public View getView(int position, View convertView, ViewGroup parent) {
			  if (convertView == null) {    
				convertView = mInflater.inflate(R.layout.view_map_list_item, null);
			  }
				MapSearchResult mr = mapSearchResultsForShow.get(position);				  

				LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.llCall);
				if(mr.getTel()==null || mr.getTel().isEmpty())
				{
					ll.setVisibility(View.GONE);
				}
				else
				{
					ll.setVisibility(View.VISIBLE);
				}
				TextView tvName = (TextView)convertView.findViewById(R.id.tvName);
				tvName.setText(mr.getName());
				TextView tvS = (TextView)convertView.findViewById(R.id.tvS);
				tvS.setText(mr.getDistance());
				TextView tvTel = (TextView)convertView.findViewById(R.id.tvTel);
				tvTel.setText(mr.getTel());
				TextView tvAddr = (TextView)convertView.findViewById(R.id.tvAddress);
				tvAddr.setText(mr.getAddress());
		   return convertView;
		  }
	}
}
