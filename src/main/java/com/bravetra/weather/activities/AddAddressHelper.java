/*
 * Static helpers behind the add-address screens. They wire an EditText and a ListView either to
 * map-SDK keyword suggestions or to a Volley place search, show the dialog that collects a
 * comment, and store the chosen place. A place goes from a list tap to a PoiChooseListener, then
 * through showAddDialog and its button listeners into addAddress. On success addAddress writes
 * AddressDatabase, updates the shared Mlog current city, place and cache, and posts a
 * PoiSearchEvent on the Mlog bus. Each bind method parks its TextWatcher in the input's tags so
 * unbindSuggestion can remove it later.
 */
package com.bravetra.weather.activities;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.bravetra.weather.Mlog;
import com.bravetra.weather.R;
import com.bravetra.weather.helper.ApiUrls;
import com.bravetra.weather.helper.VolleyHelper;
import com.bravetra.weather.data.PoiInfo;
import com.bravetra.weather.data.PoiSearchData;
import com.bravetra.weather.event.PoiSearchEvent;
import com.bravetra.weather.util.PoiListAdapter;
import com.bravetra.weather.util.SuggestionListAdapter;
import com.mlog.db.AddressDatabase;

import java.util.ArrayList;
import java.util.List;

public final class AddAddressHelper {

  /**
   * Builds a new mutable list of fifteen fixed city entries on every call, so a caller may change
   * it without affecting later calls. Each entry has an empty first field, then a name, a street
   * address, two decimal strings and a nine-digit code string.
   */
  public static List<PoiInfo> getPoiList() {
    List<PoiInfo> poiList = new ArrayList<PoiInfo>();
    poiList.add(new PoiInfo("", "北京市", "北京市东城区正义路2号", "116.4", "39.9", "101010100"));
    poiList.add(new PoiInfo("", "深圳市", "福中三路", "114.05", "22.55", "101280601"));
    poiList.add(new PoiInfo("", "广州市", "府前路1号市政府大院", "113.27", "23.13", "101280101"));
    poiList.add(new PoiInfo("", "天津市", "河西区友谊路30号 ", "117.2", "39.12", "101030100"));
    poiList.add(new PoiInfo("", "上海市", "人民大道200号", "121.47", "31.23", "101020100"));
    poiList.add(new PoiInfo("", "重庆市", "人民路232号", "106.55", "29.57", "101040100"));
    poiList.add(new PoiInfo("", "南京市", "北京东路41号", "118.802891", "32.064735", "101190101"));
    poiList.add(new PoiInfo("", "沈阳市", "沈阳市浑南区沈中大街206号 ", "123.43", "41.8", "101070101"));
    poiList.add(new PoiInfo("", "长春市", "人民大街10111号", "125.32", "43.9", "101060101"));
    poiList.add(new PoiInfo("", "哈尔滨", "世纪大道1号", "126.542417", "45.807782", "101050101"));
    poiList.add(new PoiInfo("", "武汉市", "沿江大道188号", "114.3", "30.57", "101200101"));
    poiList.add(new PoiInfo("", "澳门", "南湾湖景大马路131号", "113.33", "22.13", "101330101"));
    poiList.add(new PoiInfo("", "台北市", "台北市信義區市府路1號", "121.5", "25.03", "101340101"));
    poiList.add(new PoiInfo("", "高雄市", "高雄市鳳山區光復路二段132號", "120.28", "22.62", "101340201"));
    poiList.add(new PoiInfo("", "台中市", "台中市西屯區台灣大道三段99號", "120.72", "24.25", "101340401"));
    return poiList;
  }

  /**
   * Inflates the dialog layout and disables closing by an outside tap. Cancel and confirm are
   * wired to listeners that both end in addAddress and report to confirmCallback. The dialog is
   * shown and then returned.
   */
  public static Dialog showAddDialog(Context context, PoiInfo poiInfo, final ConfirmCallback confirmCallback) {
    View addAddressDialog = LayoutInflater.from(context).inflate(R.layout.view_add_address_dialog, null);

    Dialog dialog = new Dialog(context, R.style.Theme_AddAddressDialog);
    dialog.setContentView(addAddressDialog, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    dialog.setCanceledOnTouchOutside(false);
    addAddressDialog.findViewById(R.id.add_address_cancel).setOnClickListener(new DismissClickListener(dialog, confirmCallback, context, poiInfo));
    final EditText inputComment = (EditText) addAddressDialog.findViewById(R.id.add_address_input);
    addAddressDialog.findViewById(R.id.add_address_confirm).setOnClickListener(new CommentConfirmListener(inputComment, context, dialog, confirmCallback, poiInfo));
    dialog.show();
    return dialog;
  }

  /**
   * Returns true only when the place is new and the insert succeeds. A duplicate address, a failed
   * insert or any exception shows a toast and returns false. The comment is written into the
   * passed PoiInfo before the insert, so the caller's object is changed even when the insert
   * fails.
   */
  public static boolean addAddress(final Context context, PoiInfo poiInfo, String comment) {
    try {
      AddressDatabase addressDatabase = AddressDatabase.getInstance(context);
      // Duplicates are judged by the address string alone, so two entries with the same address
      // but different names count as one.
      if (addressDatabase.exists(poiInfo.getAddress())) {
        showToast(context, "您所添加的地点已经存在，请重新选择");
      } else {
        poiInfo.setComment(comment);
        if (addressDatabase.insert(poiInfo)) {
          showToast(context, "恭喜您,添加成功!");
          // On success the place becomes the app-wide current one. Mlog.cachedData is cleared
          // before the event announces the new place.
          Mlog.currentCity = poiInfo.getCity();
          Mlog.currentPoi = poiInfo;
          Mlog.cachedData = null;
          Mlog.getBus().post(new PoiSearchEvent(poiInfo));// 发送poi信息
          return true;
        } else {
          showToast(context, "抱歉,添加出现错误!");
        }
      }
    } catch (Exception e) {
      Log.e(AddAddressHelper.class.getSimpleName(), "", e);
      showToast(context, "抱歉,添加出现错误!");
    }
    return false;
  }

  /**
   * Turns the input into a live suggestion box. Text changes go to a SuggestionTextWatcher that
   * holds the search object and the city. Search results go to a PoiSuggestionListener built
   * around the same adapter the list shows. Taps go through SuggestionItemClickListener to
   * poiChooseListener. A null input or list binds nothing.
   */
  public static void bindSuggestion(EditText input, ListView speedSearchListView, String currentCity, PoiChooseListener poiChooseListener) {
    if (input != null && speedSearchListView != null) {
      final Context context = input.getContext();
      SuggestionSearch mSuggestionSearch = SuggestionSearch.newInstance();
      PoiListAdapter mSearchResultAdapter = new PoiListAdapter(context, new ArrayList<PoiInfo>());
      speedSearchListView.setAdapter(mSearchResultAdapter);
      // -1 starts the list with no row selected.
      mSearchResultAdapter.setSelectedPosition(-1);
      // 填写关键字之后，显示搜索地址列表的点击监听器
      speedSearchListView.setOnItemClickListener(new SuggestionItemClickListener(mSearchResultAdapter, context, poiChooseListener,
              input));
      PoiSuggestionListener mOnGetSuggestionResultListener = new PoiSuggestionListener(
              mSearchResultAdapter);
      TextWatcher watcher = new SuggestionTextWatcher(mSuggestionSearch, currentCity);
      // The watcher is stored under the input's own id as the tag key so unbindSuggestion can find
      // it. Android only accepts app resource ids as tag keys, so the input needs an id declared
      // in resources.
      input.setTag(input.getId(), watcher);
      input.addTextChangedListener(watcher);
      mSuggestionSearch.setOnGetSuggestionResultListener(mOnGetSuggestionResultListener);
    }
  }

  /**
   * Reverses either bind method, since both store their watcher under the same tag key. Unlike the
   * bind methods, this one requires non-null views. Clearing the adapter and the item listener
   * detaches the list.
   */
  public static void unbindSuggestion(EditText input, ListView speedSearchListView) {
    Object watcher = input.getTag(input.getId());
    if (watcher != null) {
      input.removeTextChangedListener((TextWatcher) watcher);
    }
    speedSearchListView.setAdapter(null);
    speedSearchListView.setOnItemClickListener(null);
  }

  /**
   * An empty or null keyword sends nothing. A keyword naming Hong Kong, Macau or Taiwan searches
   * nationwide instead of within currentCity. For example, a keyword containing 澳门 with
   * currentCity 北京市 searches with city 全国.
   */
  static void requestSuggestion(SuggestionSearch mSuggestionSearch, String newKey, String currentCity) {
    if (!TextUtils.isEmpty(newKey)) {
      String city;
      if (newKey.contains("香港") || newKey.contains("澳门") || newKey.contains("台湾")) {
        city = "全国";
      } else {
        city = currentCity;
      }
      mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(newKey).city(city
      ));
    }
  }

  public static void showToast(Context context, String toastTxt) {
    // The application context is used, so the toast keeps no reference to an Activity passed as
    // context.
    Toast.makeText(context.getApplicationContext(), toastTxt, Toast.LENGTH_SHORT).show();
  }

  /**
   * Same wiring as bindSuggestion, but fed by the HTTP place search. A SearchTextWatcher gets the
   * input and a SearchResultListener wrapping the SuggestionListAdapter, and taps go through
   * PoiItemClickListener to poiChooseListener. Null views bind nothing.
   */
  public static void bindPoiSearch(EditText input, ListView speedSearchListView, PoiChooseListener poiChooseListener) {
    if (input != null && speedSearchListView != null) {
      final Context context = input.getContext();
      SuggestionListAdapter mSearchResultAdapter = new SuggestionListAdapter(context);
      speedSearchListView.setAdapter(mSearchResultAdapter);
      mSearchResultAdapter.setSelectedPosition(-1);
      // 快速搜索，显示搜索地址列表的点击监听器
      speedSearchListView
              .setOnItemClickListener(new PoiItemClickListener(mSearchResultAdapter, context, poiChooseListener, input));
      SearchResultListener searchResultListener = new SearchResultListener(input, mSearchResultAdapter);
      TextWatcher watcher = new SearchTextWatcher(input, searchResultListener);
      input.setTag(input.getId(), watcher);
      input.addTextChangedListener(watcher);
    }
  }

  /**
   * Calls ApiUrls.init on every call, then queues a Volley GET for the URL built from the keyword.
   * Success goes to PoiListResponseListener with the keyword and callback, and failure goes to
   * QueryErrorListener's toast. The method returns at once, and results arrive later through the
   * queue.
   */
  static void searchPoi(Context context, String keyword, SearchCallback callback) {
    VolleyHelper helper = VolleyHelper.getInstance(context);
    RequestQueue mRequestQueue = helper.getRequestQueue();
    ApiUrls.init();
    String url = ApiUrls.buildPoiSearchUrl(keyword);
    PoiListResponseListener listener = new PoiListResponseListener(callback, keyword);
    QueryErrorListener errorListener = new QueryErrorListener(context);
    StringRequest request = new StringRequest(url, listener, errorListener);
    mRequestQueue.add(request);
  }

  /**
   * The keyword comes back with the results, so a receiver can compare it with the current input
   * text.
   */
  interface SearchCallback {
    public void onSearchResult(String keyword, List<PoiSearchData> poiList);
  }

  public interface PoiChooseListener {
    /**
     * 选中地点时回调，comment为备注
     */
    void onPoiChoosed(PoiInfo poiInfo, String comment, LatLng gd);
  }

  /**
   * succ is the result of addAddress, reported from both dialog buttons.
   */
  public interface ConfirmCallback {
    void onConfirm(boolean succ);
  }
}
