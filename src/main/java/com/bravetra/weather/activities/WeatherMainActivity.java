/*
 * Main weather screen: it hosts a today-detail fragment, a swappable week summary or week detail
 * fragment, a sliding drawer of places, pull-to-refresh and a warning icon. A refresh resets a
 * counter, requests warnings over Volley and posts a WeatherEvent on the bus. The spinner stops
 * once three DataLoadedEvents have arrived. The current place is the drawer's selected PoiInfo, or
 * GLOBAL_DATA's located coordinates when nothing is selected. Layout sizing and the first load run
 * later through runnables posted to the root view.
 */
package com.bravetra.weather.activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.JsonObjectRequest;
import com.bravetra.weather.BaseActivity;
import com.bravetra.weather.Mlog;
import com.bravetra.weather.R;
import com.bravetra.weather.anim.SkyBackgroundDrawable;
import com.bravetra.weather.anim.WeatherAnimView;
import com.bravetra.weather.event.DaySelectEvent;
import com.bravetra.weather.event.DataLoadedEvent;
import com.bravetra.weather.event.PositionChangeEvent;
import com.bravetra.weather.event.ThemeChangeEvent;
import com.bravetra.weather.event.WeatherEvent;
import com.bravetra.weather.event.WeatherUpdateEvent;
import com.bravetra.weather.helper.AlarmShareHelper;
import com.bravetra.weather.helper.ApiUrls;
import com.bravetra.weather.helper.AppUtils;
import com.bravetra.weather.helper.TimeFormatter;
import com.bravetra.weather.helper.VolleyHelper;
import com.bravetra.weather.helper.WeatherIconResolver;
import com.bravetra.weather.data.GLOBAL_DATA;
import com.bravetra.weather.data.NowAlarm;
import com.bravetra.weather.data.PoiInfo;
import com.bravetra.weather.service.LocationReportService;
import com.bravetra.weather.util.ViewHolder;
import com.bravetra.weather.view.DrawerView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.mlog.listener.PoiLocationListener;
import com.squareup.otto.Subscribe;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Clicks for the menu, share and warning buttons are handled here; other callbacks go to small
 * listener and runnable classes that take this activity.
 */
public class WeatherMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 上次切换周视图类型的时间
     */
    long lastTypeChangeTime;
    /**
     * 最后一次刷新时间
     */
    public static long lastRefreshTime = -1;
    /**
     * 最后一次更新时间
     */
    long lastUpdateTime = -1;
    /**
     * 刷新完成计数
     */
    private int refreshCount = 0;

    View rootView;
    DrawerView drawerView;
    private FragmentTodayDetail todayDetailFragment;
    private FragmentWeekSummary weekSummaryFragment;
    private FragmentWeekDetail weekDetailFragment;
    SlidingMenu slidingMenu;

    /**
     * Supplies the scroll offset to move to after a refresh or a switch to day detail;
     * resolveGuideStep returns -1 when no scroll is wanted.
     */
    WeatherGuideManager scrollCalculator;
    /**
     * True while the week detail fragment is the one shown; only onChangeWeekType sets it.
     */
    boolean showingDetail = false;
    private Toast toast;
    private AlarmShareHelper weatherHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Undone in onDestroy; without this registration none of the @Subscribe handlers below
        // would run.
        Mlog.getBus().register(this);
        setContentView(R.layout.activity_main);
        // The answer to the permission request arrives later in onRequestPermissionsResult, not
        // before the rest of onCreate.
        requestLocationPermission();
        initViews();
        // Must exist before onStart, which calls into it.
        weatherHelper = new AlarmShareHelper(this, helperCallback);
        MobclickAgent.updateOnlineConfig(this);
        // One receiver listens for both actions and is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter("LOCATION_REFRESH_ACTION");
        filter.addAction("ACTION_REFRESH");
        registerReceiver(refreshReceiver, filter);
        registerPush();
        initLocationListener();
    }

    /**
     * 启动定位监听
     */
    private void initLocationListener() {
        // onResume and updateRefreshState call setRefreshEnabled on this listener, so it must be
        // created before they run.
        locationListener = new PoiLocationListener(this);
        locationListener.start();
        locationListener.setListener(new OpenReportListener(this));
    }

    @Override
    protected void onStart() {
        weatherHelper.onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        weatherHelper.onStop();
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Replays a PositionChangeEvent that arrived after onPause, posting a WeatherEvent for its
        // coordinates.
        if (hasPendingPosition && pendingPosition != null) {
            // Goes through onChangeWeekType, which ignores the call if another switch was accepted
            // under 600 ms ago.
            onChangeWeekType(new DaySelectEvent(0));
            weekDetailFragment.clearStatus();
            Mlog.getBus().post(new WeatherEvent(pendingPosition.getLat(), pendingPosition.getLng()));
            pendingPosition = null;
        }
        // Within 120000 ms of the last refresh, refresh stays blocked; for example, resuming 90 s
        // after a refresh sets state 3 and disables location refresh.
        if (System.currentTimeMillis() - lastRefreshTime < 2 * 60 * 1000) {
            todayDetailFragment.setAlertState(3);
            locationListener.setRefreshEnabled(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // A position handled while in the foreground is not replayed on the next resume.
        pendingPosition = null;
    }

    @Override
    protected void onDestroy() {
        drawerView.destroyView();
        weatherHelper.onDestroy();
        Mlog.getBus().unregister(this);
        // lastRefreshTime is static, so it is reset here; otherwise a new instance of this screen
        // would inherit the two-minute block.
        lastRefreshTime = -1;

        // Exceptions here are ignored so destruction still reaches super.onDestroy.
        try {
            locationListener.stop();
            unregisterReceiver(refreshReceiver);
        } catch (Exception ignored) {
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        weatherHelper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initViews() {
        // The today fragment comes from the layout, while both week fragments are created here and
        // swapped into layout_main_detail by onChangeWeekType.
        todayDetailFragment = (FragmentTodayDetail) getSupportFragmentManager().findFragmentById(
                R.id.fragment_main_detail);
        weekSummaryFragment = new FragmentWeekSummary();
        weekDetailFragment = new FragmentWeekDetail();
        // At startup lastTypeChangeTime is 0, so the 600 ms check passes; the updateRefreshState
        // call inside does nothing yet because drawerView is assigned further down.
        onChangeWeekType(new DaySelectEvent(0));

        rootView = findViewById(R.id.layout_main_root);
        ViewHolder.findViewCached(rootView, R.id.btn_open_menu).setOnClickListener(this);
        ViewHolder.findViewCached(rootView, R.id.btn_title_setting).setOnClickListener(this);
        SwipeRefreshLayout refreshLayout = ViewHolder.findViewCached(rootView, R.id.view_scroll_refresh);
        refreshLayout.setColorSchemeColors(0xFF00B3A1, 0xFF071F3B, 0xFF7F7F7F);
        refreshLayout.setOnRefreshListener(new WeatherRefreshListener(this));
        drawerView = new DrawerView(this);

        slidingMenu = drawerView.initSlidingMenu();
        // Both runnables run later on the UI thread, after onCreate returns, in posting order:
        // postLayoutTask first, then RefreshRunnable.
        rootView.post(postLayoutTask);
        rootView.post(new RefreshRunnable(this));

        final WeatherAnimView weatherAnimView = ViewHolder.findViewCached(rootView, R.id.img_weather_anim);
        scrollCalculator = new WeatherGuideManager(this);
        final NestedScrollView scrollView = ViewHolder.findViewCached(rootView, R.id.scroll_layout_main_detail);
        scrollView.setOnScrollChangeListener(
                new ScrollChangeListener(this, scrollView, weatherAnimView, refreshLayout));
        ViewHolder.<ImageView>findViewCached(rootView, R.id.img_top_weather_warning)
                .setOnClickListener(this);

        slidingMenu.setOnOpenListener(new SlidingMenuOpenListener(this, scrollView));
    }

    /**
     * 注册推送服务
     */
    private void registerPush() {
        XGPushConfig.enableDebug(this, false);
        XGPushManager.registerPush(this.getApplicationContext(), new PushOperateCallback(this));
    }

    /**
     * 刷新当前位置的天气
     */
    final void refreshWeather() {
        // The drawer reloads its data first; the place then comes from its current selection, or
        // from GLOBAL_DATA when nothing is selected.
        drawerView.requestData();
        PoiInfo poiInfo = drawerView.getCurrentInfo();

        // Any exception in this block lands in the catch, such as Double.valueOf on a null or
        // malformed coordinate string. The catch asks LocationReportService to open location,
        // shows a wait toast and keeps the spinner showing.
        try {
            double lat, lng;
            if (null == poiInfo) {
                GLOBAL_DATA globalData = GLOBAL_DATA.getInstance(this);
                lat = globalData.getLat();
                lng = globalData.getLng();
            } else {
                lat = Double.valueOf(poiInfo.getLat());
                lng = Double.valueOf(poiInfo.getLng());
            }
            // The counter is reset before the request so the three completions counted in
            // onRefreshFinished belong to this refresh.
            resetRefreshCount();
            requestWeather();
            Mlog.getBus().post(new WeatherEvent(lat, lng));
        } catch (Exception e) {
            // 请求定位
            Intent intent = new Intent(this, LocationReportService.class);
            intent.setAction("com.bravetra.weather.ACTION_LOC_OPEN");
            startService(intent);
            showToast("请稍等,未获取到位置信息");
            ((SwipeRefreshLayout) ViewHolder.findViewCached(rootView, R.id.view_scroll_refresh))
                    .setRefreshing(true);
        }
    }

    /**
     * 重置刷新控制器计数
     */
    private void resetRefreshCount() {
        refreshCount = 0;
    }

    /**
     * 刷新结束回调
     */
    private void onRefreshFinished() {
        refreshCount++;
        // The spinner stops only at the third DataLoadedEvent since the last reset. Counts 1 and 2
        // do nothing; count 3 records lastUpdateTime, stops refreshing and may scroll. Counts 4
        // and up repeat those steps because the test is >=.
        if (refreshCount >= 3) {

            lastUpdateTime = System.currentTimeMillis();
            ((SwipeRefreshLayout) ViewHolder.findViewCached(rootView, R.id.view_scroll_refresh))
                    .setRefreshing(false);
            NestedScrollView scrollView = ViewHolder.findViewCached(rootView,
                    R.id.scroll_layout_main_detail);
            // -1 means stay put; any other value is the vertical offset to animate to.
            int position = scrollCalculator.resolveGuideStep(slidingMenu.isMenuShowing(),
                    scrollView.getScrollY(), showingDetail);
            if (position != -1) {
                scrollView.smoothScrollTo(0, position);
            }
        }
    }

    /**
     * 调整布局的高度
     */
    final void adjustLayoutHeights() {
        // fragment
        int topHeight = ViewHolder.findViewCached(rootView, R.id.layout_main_top_title).getHeight();
        // The today fragment and the detail container each get the window height minus the title
        // bar; for example, a 1920 px decor view with a 150 px title gives 1770 px.
        int fragHeight = getWindow().getDecorView().getHeight() - topHeight;
        // The fragment's view is null until it is created; the remaining steps still run in that
        // case.
        if (todayDetailFragment.getView() != null) {
            ViewGroup.LayoutParams params = todayDetailFragment.getView().getLayoutParams();
            params.height = fragHeight;
            todayDetailFragment.getView().setLayoutParams(params);
        }
        // swipe refresh progress offset
        ((SwipeRefreshLayout) ViewHolder.findViewCached(rootView, R.id.view_scroll_refresh))
                .setProgressViewOffset(false, topHeight, topHeight * 2);
        // detail layout
        View detailLayout = ViewHolder.findViewCached(rootView, R.id.layout_main_detail);
        ViewGroup.LayoutParams params = detailLayout.getLayoutParams();
        params.height = fragHeight;
        detailLayout.setLayoutParams(params);
        // Posted so LoadRunnable runs after this method returns, on a later UI-thread turn.
        rootView.post(new LoadRunnable(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_open_menu:
                if (slidingMenu.isMenuShowing()) {
                    slidingMenu.showContent();
                } else {
                    slidingMenu.showMenu();
                }
                break;
            case R.id.btn_title_setting:
                ViewHolder.findViewCached(rootView, R.id.btn_open_menu)
                        .startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_anim));
                ViewHolder.findViewCached(rootView, R.id.btn_title_setting)
                        .startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_anim));
                weatherHelper.showSharePanel();
                break;
            case R.id.img_top_weather_warning: {
                Intent intent = new Intent(this, WarningActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The current warnings list is passed to WarningActivity as a WEntity array extra.
                intent.putExtra("PARAMS_WARNING_ENTITY",
                        warnings.toArray(new NowAlarm.WEntity[0]));
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then the share panel; only when neither is open does
        // it count toward exiting.
        if (slidingMenu.isMenuShowing() || slidingMenu.isSecondaryMenuShowing()) {
            slidingMenu.showContent();
        } else if (weatherHelper.isSharePanelShowing()) {
            weatherHelper.hideSharePanel();
        } else {
            if (toast == null) {
                toast = Toast.makeText(this, getString(R.string.press_again_exit_app),
                        Toast.LENGTH_SHORT);
            }
            // A toast view with a parent is still on screen. A second back press while it shows
            // exits; otherwise the press shows the hint.
            if (toast.getView().getParent() == null) {
                toast.show();
            } else {
                exitApp();
            }
        }
    }

    private PoiLocationListener locationListener;

    /**
     * 当前待定位的位置信息
     */
    private boolean hasPendingPosition;
    /**
     * Set by onPositionChanged; cleared in onPause and after onResume replays it.
     */
    private PositionChangeEvent pendingPosition;

    @Subscribe
    public void onPositionChanged(PositionChangeEvent positionEvent) {
        drawerView.updateData();
        drawerView.requestData();
        // Kept so onResume can replay it if this event arrives while the activity is paused.
        pendingPosition = positionEvent;
        TextView city = ViewHolder.findViewCached(rootView, R.id.txt_top_title_city);
        TextView address = ViewHolder.findViewCached(rootView, R.id.txt_top_title_address);
        TextView time = ViewHolder.findViewCached(rootView, R.id.txt_top_title_time);
        city.setText(positionEvent.getCity());
        address.setText(positionEvent.getAddress());
        Calendar calendar = Calendar.getInstance();
        time.setText(TimeFormatter.formatClock(calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE)));
        NestedScrollView scrollView = ViewHolder.findViewCached(rootView,
                R.id.scroll_layout_main_detail);
        // The scroll resets to the top and the week view goes through onChangeWeekType again
        // before new weather is requested.
        scrollView.scrollTo(0, 0);
        onChangeWeekType(new DaySelectEvent(0));
        weekDetailFragment.clearStatus();
        // requestWeather reads the drawer's current selection, not this event's coordinates.
        Mlog.getBus().post(new WeatherEvent(positionEvent.getLat(), positionEvent.getLng()));
        // Once set, this flag stays true for the life of the activity, so the replay in onResume
        // depends on pendingPosition alone.
        hasPendingPosition = true;
        requestWeather();
    }

    /**
     * 更新刷新的文字和提示状态
     */
    final void updateRefreshState() {
        if (drawerView != null) {
            // Refresh is allowed only at drawer position 0; any other selected place gets state 1
            // with location refresh disabled.
            if (drawerView.selPosition != 0) {
                todayDetailFragment.setAlertState(1);
                locationListener.setRefreshEnabled(false);
            } else {
                // At position 0, more than 120000 ms since lastRefreshTime gives state 2 and
                // enables refresh. At 130 s it is enabled, but at exactly 120 s it is not, since
                // the test is strictly greater. With lastRefreshTime at -1 it is always enabled.
                if (System.currentTimeMillis() - lastRefreshTime > 2 * 60 * 1000) {
                    // 当前城市可刷新
                    todayDetailFragment.setAlertState(2);
                    locationListener.setRefreshEnabled(true);
                } else {
                    // 当前城市2分钟内只能刷一次
                    todayDetailFragment.setAlertState(3);
                    locationListener.setRefreshEnabled(false);
                }
            }
        }
    }

    @Subscribe
    public void onChangeWeekType(DaySelectEvent changeEvent) {
        // A switch within 600 ms of the last accepted one is dropped, including calls from
        // onResume and onPositionChanged; a switch at t=1000 ms blocks any before t=1600 ms.
        if (System.currentTimeMillis() - lastTypeChangeTime < 600) {
            return;
        }
        lastTypeChangeTime = System.currentTimeMillis();
        updateRefreshState();
        Fragment showFragment;
        // Type 1 shows the week detail and, unless the day is -1, selects that day in it; any
        // other type shows the summary.
        if (changeEvent.getType() == 1) {
            showingDetail = true;
            showFragment = weekDetailFragment;
            if (changeEvent.getDay() != -1) {
                weekDetailFragment.setSelectedDay(changeEvent.getDay());
            }
        } else {
            showingDetail = false;
            showFragment = weekSummaryFragment;
        }
        // commitAllowingStateLoss lets the swap happen even after state is saved, such as when a
        // bus event lands while stopped, though the swap may then be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_left)
                .replace(R.id.layout_main_detail, showFragment)
                .commitAllowingStateLoss();
        // 切换到单日详情时滚动到合适位置
        if (changeEvent.getType() == 1
                && scrollCalculator.isGuideShown() && lastUpdateTime != -1L) {
            // The scroll applies only when switching to detail, the guide is shown and a refresh
            // has finished (lastUpdateTime set). It is posted to run on a later UI-thread turn.
            NestedScrollView scrollView = ViewHolder.findViewCached(rootView,
                    R.id.scroll_layout_main_detail);
            int position = scrollCalculator.resolveGuideStep(slidingMenu.isMenuShowing(), scrollView.getScrollY(), true);
            if (position != -1) {
                scrollView.post(new SmoothScrollRunnable(this, scrollView, position));
            }
        }
    }

    @Subscribe
    public void onRefreshComplete(DataLoadedEvent event) {
        // Each DataLoadedEvent counts as one finished part of the current refresh.
        onRefreshFinished();
    }

    @Subscribe
    public void onRefreshBg(WeatherUpdateEvent event) {
        // Weather updates and theme changes both redraw the background.
        updateWeatherBackground();
    }

    @Subscribe
    public void onThemeChange(ThemeChangeEvent event) {
        updateWeatherBackground();
    }

    /**
     * 更新位置信息
     */
    final void updateLocationText() {
        TextView cityTextView = ViewHolder.findViewCached(rootView, R.id.txt_top_title_city);
        TextView addressTextView = ViewHolder.findViewCached(rootView, R.id.txt_top_title_address);
        PoiInfo poiInfo = drawerView.getCurrentInfo();
        // Without a drawer selection, the located city and address from GLOBAL_DATA are shown.
        // With one, the city is shown, or the place name when the city is empty, plus its address.
        if (null == poiInfo) {
            GLOBAL_DATA globalData = GLOBAL_DATA.getInstance(this);
            cityTextView.setText(globalData.getLocatedCity());
            addressTextView.setText(globalData.getLocatedAddr());
        } else {
            cityTextView.setText(TextUtils.isEmpty(poiInfo.getCity()) ? poiInfo.getName() : poiInfo
                    .getCity());
            addressTextView.setText(poiInfo.getAddress());
        }
    }

    /**
     * 更新更新时间显示
     */
    final void updateTimeText() {
        String upTime = null;
        // The server's update time is used when currentWeather exists and formats to non-empty
        // text. Otherwise it is computed from lastUpdateTime, which stays -1 until a refresh
        // completes.
        if (Mlog.currentWeather != null) {
            upTime = TimeFormatter.formatUpTime(Mlog.currentWeather.getUpTime());
        }
        if (TextUtils.isEmpty(upTime)) {
            // 本地计算时间
            upTime = AppUtils.formatUpdateTime(lastUpdateTime);
        }
        Calendar calendar = Calendar.getInstance();
        String timeString = TimeFormatter.formatClock(calendar.get(Calendar.HOUR_OF_DAY), calendar
                .get(Calendar.MINUTE));
        ((TextView) ViewHolder.findViewCached(rootView, R.id.txt_top_our_time)).setText(upTime);
        ((TextView) ViewHolder.findViewCached(rootView, R.id.txt_top_title_time)).setText
                (timeString);
        // Each clock update also re-checks the two-minute refresh window.
        updateRefreshState();
    }

    /**
     * 切换刷新背景
     */
    final void updateWeatherBackground() {
        // No current weather gives code "-1" and an empty code also becomes -1; any other code
        // must parse as an integer or Integer.valueOf throws.
        String wcode = Mlog.currentWeather == null ? "-1" : Mlog.currentWeather.getWcode();
        int wIndex = TextUtils.isEmpty(wcode) ? -1 : Integer.valueOf(wcode);
        WeatherAnimView weatherAnimView = ViewHolder.findViewCached(rootView, R.id.img_weather_anim);
        View topTitleLayout = ViewHolder.findViewCached(rootView, R.id.layout_main_top_title);
        // Both the animation view and the refresh layout are padded by the title height so their
        // content starts below the title bar.
        weatherAnimView.setPadding(0, topTitleLayout.getHeight(), 0, 0);
        ViewHolder.findViewCached(rootView, R.id.view_scroll_refresh).setPadding(0, topTitleLayout
                .getHeight(), 0, 0);
        PoiInfo poiInfo = Mlog.currentPoi;
        // Without a current place the padding is still applied, but no weather animation is
        // loaded.
        if (poiInfo != null) {
            weatherAnimView.loadWeather(Double.valueOf(poiInfo.getLat()), Double.valueOf
                    (poiInfo.getLng()), wIndex);
        }
    }

    /**
     * 截取当前屏幕的截图
     *
     * @return 当前截屏生成的图片
     */
    final Bitmap captureScreenshot() {
        View contentLayout = ViewHolder.findViewCached(rootView, R.id.layout_main_scroll_content);
        ImageView weatherBgView = ViewHolder.findViewCached(rootView, R.id.img_weather_anim);
        View topTitleLayout = ViewHolder.findViewCached(rootView, R.id.layout_main_top_title);

        // The display height in pixels sets how far the plain sky part reaches.
        int bgHeight = getResources().getDisplayMetrics().heightPixels;

        // 以标题栏宽度作为截屏宽度
        int bWidth = topTitleLayout.getWidth();
        // 截屏高度为title和detail高度之和
        int bHeight = topTitleLayout.getHeight() + contentLayout.getHeight();
        // The bitmap is title width by title plus content height; a 1080 px title of 150 px over
        // 3000 px of content gives 1080 x 3150 ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(bWidth, bHeight, Bitmap.Config.ARGB_8888);
        // 将title和detail 绘制到bitmap上
        Canvas canvas = new Canvas(bitmap);
        Drawable bg = weatherBgView.getBackground();

        // The sky fills the first display height, and its blend layer at full alpha fills the
        // rest; on a 1920 px display in that 3150 px bitmap, that is 1920 to 3150.
        if (bg != null && bg instanceof SkyBackgroundDrawable) {
            // 当前背景为天空
            SkyBackgroundDrawable skyBg = (SkyBackgroundDrawable) bg;
            // Bounds and blend alpha are saved and restored afterwards because the same drawable
            // stays on screen.
            Rect oldBound = new Rect(skyBg.getBounds());
            int alpha = skyBg.getBlendAlpha();
            skyBg.setBounds(0, 0, bWidth, bgHeight);
            skyBg.draw(canvas);
            skyBg.setBlendAlpha(255);
            skyBg.setBounds(0, bgHeight, bWidth, bitmap.getHeight());
            skyBg.drawBlend(canvas);
            // 将背景recover
            skyBg.setBounds(oldBound);
            skyBg.setBlendAlpha(alpha);
        }
        topTitleLayout.draw(canvas);
        // The canvas moves down by the title height so the content is drawn directly beneath the
        // title.
        canvas.translate(0, topTitleLayout.getHeight());
        contentLayout.draw(canvas);
        return bitmap;
    }

    final void updateWarningIcon(List<NowAlarm.WEntity> warningList) {
        ImageView warningView = ViewHolder.findViewCached(rootView, R.id.img_top_weather_warning);
        // A null list hides the icon; any non-null list shows it, and only a single entry gets a
        // type-specific icon.
        if (warningList != null) {
            warningView.setVisibility(View.VISIBLE);
            if (warningList.size() == 1) {
                // 只有一条预警时,使用对应的图标
                NowAlarm.WEntity warning = warningList.get(0);
                String warningFile = WeatherIconResolver.getWarningIconName(warning.getW4(), warning.getW6());
                // getIdentifier returns 0 when no drawable has the resolved name, which selects
                // the unknown-warning fallback.
                int warningDrawable = getResources().getIdentifier(warningFile, "drawable",
                        getPackageName());
                if (warningDrawable != 0) {
                    warningView.setImageResource(warningDrawable);
                } else {
                    // 无法获取到对应的图标,使用通用的
                    warningView.setImageResource(R.drawable.warning_unkown);
                }
            } else {
                // 有多条预警,使用通用的
                warningView.setImageResource(R.drawable.warning_yellow);
            }
        } else {
            warningView.setVisibility(View.GONE);
        }
    }

    /**
     * Read by onClick when opening WarningActivity.
     */
    List<NowAlarm.WEntity> warnings;

    /**
     * 请求当前天气
     */
    private void requestWeather() {
        final PoiInfo poiInfo = drawerView.getCurrentInfo();
        final String weatherLng, weatherLat;
        // Coordinates are the drawer selection's stored strings, or GLOBAL_DATA's doubles turned
        // into text.
        if (null == poiInfo) {
            GLOBAL_DATA globalData = GLOBAL_DATA.getInstance(this);
            weatherLng = globalData.getLng() + "";
            weatherLat = globalData.getLat() + "";
        } else {
            weatherLng = poiInfo.getLng();
            weatherLat = poiInfo.getLat();
        }
        String url = ApiUrls.getInstance().getAlarmUrl(weatherLng, weatherLat);
        final long requestTime = System.currentTimeMillis();
        // The URL and request time go to AlarmResponseListener along with this activity; errors go
        // to AlarmErrorListener.
        JsonObjectRequest alarmRequest = new JsonObjectRequest(url,
                new AlarmResponseListener(this, url, requestTime), new AlarmErrorListener(this));
        VolleyHelper.getInstance(this).getRequestQueue().add(alarmRequest);
    }

    /**
     * 传递给分享助手的回调接口
     */
    private AlarmShareHelper.AlarmHelperCallback helperCallback = new WeatherShareCallback(this);
    /**
     * 接收位置刷新和天气刷新的广播
     */
    private BroadcastReceiver refreshReceiver = new LocationRefreshReceiver(this);

    /**
     * When some warning type (getW4) appears more than once, every entry of that type with an
     * empty getW2 is removed from the given list, and the same list is returned. Types [A, A, B]
     * with W2 ["", "x", ""] leave [A(x), B]; if all A entries have empty W2, all A entries go. A
     * null list or one of size 0 or 1 comes back unchanged.
     */
    static List<NowAlarm.WEntity> removeDuplicateWarnings(List<NowAlarm.WEntity> warnings) {
        if (warnings != null && warnings.size() > 1) {
            // 检查是否有重复
            Map<String, Integer> warningMap = new HashMap<String, Integer>(warnings.size());
            for (NowAlarm.WEntity warning : warnings) {
                String warningType = warning.getW4();
                if (warningMap.get(warningType) != null) {
                    warningMap.put(warningType, warningMap.get(warningType) + 1);
                } else {
                    warningMap.put(warningType, 1);
                }
            }
            // A map smaller than the list means some type repeats; three warnings over two types
            // give a map of size 2.
            if (warningMap.size() != warnings.size()) {
                // 与预警map尺寸不同,说明有重复预警类型
                for (Iterator<NowAlarm.WEntity> iterator = warnings.iterator(); iterator
                        .hasNext(); ) {
                    NowAlarm.WEntity warning = iterator.next();
                    // Counts come from before any removal, so removing one entry does not change
                    // the test for the next.
                    if (warningMap.get(warning.getW4()) > 1
                            && TextUtils.isEmpty(warning.getW2())) {
                        iterator.remove();
                    }
                }
            }
        }
        return warnings;
    }

    /**
     * Like the other initialized fields, this is set during construction, before initViews posts
     * it.
     */
    private Runnable postLayoutTask = new WeatherRefreshRunnable(this);

    /**
     * 动态申请权限
     */
    private void requestLocationPermission() {
        // Runtime permission checks start at API 23, hence the test for above LOLLIPOP_MR1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            int fineLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            boolean needAsk = false;
            if (fineLocationPermission == PackageManager.PERMISSION_DENIED) {
                needAsk = true;
            }
            if (needAsk) {
                // Fine and coarse location are requested together with code 100, but only the fine
                // permission decides whether to ask.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 100);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 100 matches the request made in requestLocationPermission.
        switch (requestCode) {
            case 100:
                break;

        }
    }
}
