/*
 * Runs one live-streaming session screen on a shared Agora RTC engine. A broadcaster (client role
 * 1) publishes a local camera tile in a video grid. A viewer first watches a page in a WebView and
 * switches to the grid once the server confirms a remote uid. Engine callbacks, server responses
 * dispatched by request type in getVolleyRequestResponse, and broadcast intents all change the
 * same state: the static uid, mUidList, the screen-share flags and view visibility. onCreateView
 * configures video and joins before initView builds the views, onStop reports the session duration
 * and leaves the channel, and onStart joins again if the screen returns. Below the video, a tab
 * pager shows discussion, Q&A and polling pages depending on session settings.
 */
package com.GarteVia.Fragment.LiveStreamingModule;

import app.ui.helper.UiHelper;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.GarteVia.Bean.Broadcaster;
import com.GarteVia.Bean.ModeratorLinks;
import com.GarteVia.Fragment.PresantationModule.Presantation_Detail_Fragment;
import com.GarteVia.Fragment.QandAModule.QADetailModule_Fragment;
import com.GarteVia.LiveStream.Constants;
import com.GarteVia.LiveStream.rtc.EngineConfigLive;
import com.GarteVia.LiveStream.rtc.EventHandler;
import com.GarteVia.LiveStream.stats.LocalStatsData;
import com.GarteVia.LiveStream.stats.RemoteStatsData;
import com.GarteVia.LiveStream.stats.StatsData;
import com.GarteVia.LiveStream.stats.StatsManager;
import com.GarteVia.LiveStream.ui.VideoGridContainer;
import com.GarteVia.MainActivity;
import com.GarteVia.R;
import com.GarteVia.Socket.WebSocketsService;
import com.GarteVia.Util.AppController;
import com.GarteVia.Util.BoldTextView;
import com.GarteVia.Util.GlobalData;
import com.GarteVia.Util.MyCustomProgressDialog;
import com.GarteVia.Util.MyUrls;
import com.GarteVia.Util.Param;
import com.GarteVia.Util.SQLiteDatabaseHandler;
import com.GarteVia.Util.SessionManager;
import com.GarteVia.Util.ToastC;
import com.GarteVia.Volly.VolleyInterface;
import com.GarteVia.Volly.VolleyRequest;
import com.GarteVia.Volly.VolleyRequestResponse;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.WebSocket;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements EventHandler to receive the engine callbacks once registered through
 * AppController.registerEventHandler, and VolleyInterface so every VolleyRequest started here
 * reports back to getVolleyRequestResponse.
 */
public class LiveStreemingSessionFragment extends Fragment implements EventHandler, VolleyInterface {
    /**
     * Static, so every instance of this fragment shares it. It is reset to 0 in onCreateView and
     * onStop, replaced in onJoinChannelSuccess by the engine-assigned value, and passed back to
     * joinChannel on each rejoin so the engine keeps that same id.
     */
    public static int uid = 0;
    /**
     * Static handle set in onCreateView to the instance whose view was created most recently.
     */
    public static LiveStreemingSessionFragment liveStreemingSessionFragment;
    /**
     * True only when the arguments carry client role 1; it picks between publishing a local
     * preview (broadcaster) and watching the web page or server-confirmed remote tiles (viewer).
     */
    public boolean isBroadcaster = false;
    /**
     * Gates the viewer timer in runTimer, where seconds are counted only while it is true.
     * onPageFinished and the grid switch in response type 3 set it; the viewer branch of initView
     * and onStop clear it.
     */
    public boolean isRunnnig = false;
    /**
     * Set by onStop and cleared by onCreateView and onStart, so that onStart joins the channel
     * again only when the screen comes back without a new view.
     */
    public boolean isStopped = false;
    /**
     * Runs the viewer's timer; its callbacks are removed in onDestroy.
     */
    public final Handler timerHandler = new Handler();
    /**
     * Created only on the viewer path outside the green room, before the first loadVideo; it is
     * dismissed when a page finishes or when response type 3 swaps the web view for the video
     * grid.
     */
    public MyCustomProgressDialog progressDialog;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public SessionManager sessionManager;
    public LinearLayout contentLayout;
    public BoldTextView chronometer;
    /**
     * Set at the end of onCreateView (start) and in setUpTimeEnd (end); their difference is the
     * session duration that onStop reports.
     */
    public Date startDate, endDate;
    public long startMillis, endMillis;
    /**
     * Seconds counted by runTimer while isRunnnig is true; elapsedText is its h:mm:ss rendering.
     */
    public int elapsedSeconds = 0;
    public String elapsedText;
    /**
     * Countdown for the current user as broadcaster, an HH:mm:ss string from response type 1;
     * while empty the chronometer stays hidden.
     */
    public String countdownTime = "";
    /**
     * Holds the broadcasters from response type 1 whose is-live flag is "1"; other entries are
     * parsed but not kept.
     */
    public ArrayList<Broadcaster> broadcasterList;
    /**
     * Moderator link to show, set from response type 1 when its live flag is "1", or by
     * linkLiveReceiver when a broadcast id matches a known link.
     */
    public String link = "";
    public WebView videoWebView;
    /**
     * Role passed to setClientRole in initView: 1 makes this a broadcaster, and it falls back to 2
     * when the key or the whole argument bundle is missing.
     */
    public int clientRole;
    public FrameLayout webViewContainer;
    public LinearLayout mainLayout;
    public String durationText = "";
    /**
     * Filled from the all_link array of response type 1 and searched by id in linkLiveReceiver. It
     * is empty until that response arrives, so a link broadcast received earlier matches nothing.
     */
    public ArrayList<ModeratorLinks> moderatorLinksArrayList;
    /**
     * Holds the socket service while it is bound through mConnection, and null after it
     * disconnects.
     */
    public WebSocketsService mService;
    public WebSocket webSocket;
    /**
     * Screen-share state from response type 3: uidScreenShare is the sharing uid, and while
     * isScreenShare is true newly confirmed uids are tracked but not rendered. onUserOffline
     * clears the flag when that uid leaves.
     */
    public int uidScreenShare = 0;
    public boolean isScreenShare = false;
    /**
     * Looks the broadcast's data id up among the moderator links, ignoring case. A viewer is moved
     * to the web view showing the matching link; a broadcaster rejoins the channel with its
     * current uid and rebuilds its preview instead. Each matching entry repeats this work, so a
     * duplicated id acts twice.
     */
    public BroadcastReceiver linkLiveReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String msg = intent.getExtras().getString("data");

            for (int i = 0; i < moderatorLinksArrayList.size(); i++) {
                if (moderatorLinksArrayList.get(i).getId().equalsIgnoreCase(msg)) {
                    link = moderatorLinksArrayList.get(i).getLink();

                    if (!isBroadcaster) {
                        // Page already showing: its views, history and cache are cleared and a
                        // blank page is loaded first, so nothing of the old page remains when the
                        // new link loads.
                        if (videoWebView.getVisibility() == View.VISIBLE) {

                            videoWebView.removeAllViews();
                            videoWebView.clearHistory();

                            // clear cache
                            videoWebView.clearCache(true);

                            // loading blank page
                            videoWebView.loadUrl("about:blank");
                            videoWebView.destroyDrawingCache();

                            loadVideo(link);
                        } else {
                            // The grid was showing instead: hide it and the leave button, show the
                            // web view and resume it, since the grid switch in response type 3
                            // paused it.
                            mVideoGridContainer.setVisibility(View.GONE);
                            leaveButton.setVisibility(View.GONE);
                            videoWebView.setVisibility(View.VISIBLE);
                            videoWebView.onResume();

                            loadVideo(link);
                        }
                    } else {
                        // Same rejoin order as socketLivePreviewBroadcast and response type 2:
                        // leave, set the proxy parameter off, join with the stored uid, set it
                        // back on, then rebuild the local preview. An exception is printed and the
                        // engine stays in whatever state it reached.
                        try {
                            getRtcEngine().leaveChannel();
                            getRtcEngine().setParameters("{\"rtc.enable_proxy\":false}");
                            getRtcEngine().joinChannel("", getEngineConfig().getChannelName(), "", uid);
                            getRtcEngine().setParameters("{\"rtc.enable_proxy\":true}");
                            startBroadcast();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    };

    /**
     * Chosen in initView from the engine config's dimension index; onLocalVideoStats reports its
     * width and height as the local resolution.
     */
    public VideoEncoderConfiguration.VideoDimensions mVideoDimension;

    /**
     * Grid of video tiles keyed by uid, where key 0 is the local preview and every other key is a
     * remote uid.
     */
    public VideoGridContainer mVideoGridContainer;

    /**
     * These buttons use the activated state as "on": activated audio or video means it is being
     * sent, and activated beauty means the effect is applied.
     */
    public ImageView mMuteVideoBtn;
    public ImageView mMuteAudioBtn;
    public ImageView mCameraSwitchBtn;
    public ImageView mBeautificationBtn;
    /**
     * Shown only to broadcasters; linkLiveReceiver hides it again when a viewer returns to the web
     * view.
     */
    public ImageView leaveButton;

    /**
     * Remote uids tracked for the grid. It is replaced in onCreateView and whenever
     * onJoinChannelSuccess sees a new uid. Removals loop with remove(i--), so every copy of a uid
     * goes.
     */
    public List<Integer> mUidList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_streeming_session, container, false);
        // Keeps this fragment instance across activity recreation, and with it fields such as
        // mUidList and the running timer.
        setRetainInstance(true);
        getActivity().setTitle("");
        ((MainActivity) getActivity()).setDrawerState(false);

        client = new OkHttpClient();

        Bundle bundle = getArguments();

        // Assigns the static field, so the latest instance replaces any earlier one.
        this.liveStreemingSessionFragment = this;

        mUidList = new ArrayList<>();

        moderatorLinksArrayList = new ArrayList<>();

        // Reset so the first onJoinChannelSuccess of this view sees a uid that differs from the
        // stored one and takes the new-channel branch.
        uid = 0;
        // Cleared so onStart, which follows onCreateView, does not join a second time.
        isStopped = false;

        if (bundle != null) {
            // Example: key_client_role 1 gives a broadcaster; 2, any other value or a missing key
            // gives a viewer.
            clientRole = bundle.getInt("key_client_role", 2);
            isBroadcaster = (clientRole == 1);
        } else {
            clientRole = 2;
        }

        broadcasterList = new ArrayList<>();
        sessionManager = new SessionManager(getActivity());

        // Green room only: the server is asked for broadcasters, moderator links and a countdown
        // (response type 1) before the views are built.
        if (sessionManager.getIsGreenRoom().equalsIgnoreCase("1")) {
            checkBroadcaster();
        }

        // Registered before joining, so the join and user callbacks of this session reach this
        // fragment.
        getAppController().registerEventHandler(this);
        // The encoder is configured before the join below, not after it.
        configVideo();
        // Joining happens before initView. initView sets the client role and, for a broadcaster,
        // adds the local preview tile.
        joinChannel();

        initView(view);
        // Tabs are attached before setupViewPager sets the adapter; TabLayout fills in the pages
        // when the adapter arrives.
        tabLayout.setupWithViewPager(viewPager);
        setUpTabLayout();
        setupViewPager(viewPager);

        // Start time for the duration that onStop reports.
        startDate = new Date();
        startMillis = startDate.getTime();

        return view;
    }

    private void initView(View view) {
        sessionManager.getMultiLangString();
        new SQLiteDatabaseHandler(getActivity());

        tabLayout = view.findViewById(R.id.live_stream_tab_layout);
        viewPager = view.findViewById(R.id.live_stream_view_pager);
        TextView noQuestionText = view.findViewById(R.id.txt_no_question_found);
        contentLayout = view.findViewById(R.id.linear_content);

        videoWebView = view.findViewById(R.id.live_video_webview);

        leaveButton = view.findViewById(R.id.btn_leave);

        mVideoGridContainer = view.findViewById(R.id.live_video_grid_layout);
        // The grid shares the engine's stats manager, whose entries the stats callbacks below
        // fill.
        mVideoGridContainer.setStatsManager(getStatsManager());

        webViewContainer = view.findViewById(R.id.linear_layout_webiview);
        mainLayout = view.findViewById(R.id.ll_main);

        chronometer = view.findViewById(R.id.chronometer);
        // Hidden until response type 1 brings a countdown for this user.
        chronometer.setVisibility(View.GONE);

        // Viewer: start on the web view with the grid hidden; the timer does not count until a
        // page finishes loading or the grid is shown.
        if (!isBroadcaster) {
            mVideoGridContainer.setVisibility(View.GONE);
            videoWebView.setVisibility(View.VISIBLE);
            isRunnnig = false;
            // Outside the green room the session's video link loads at once behind a progress
            // dialog. In the green room the web view stays empty until response type 1 or
            // linkLiveReceiver supplies a link.
            if (!sessionManager.getIsGreenRoom().equalsIgnoreCase("1")) { // webview
                progressDialog = GlobalData.getProgressDialog(getActivity());
                loadVideo(sessionManager.getVideoLink());
            } else {
                // With no presentation, no Q&A and discussion hidden, setupViewPager adds no page
                // at all, so the content area is hidden and the video is centered on black. The
                // same three-part test recurs wherever this layout is recomputed.
                if (sessionManager.getPresantationId().equalsIgnoreCase("") && sessionManager.getQaSessionId().equalsIgnoreCase("") && sessionManager.get_hide_ls_discussion().equalsIgnoreCase("1")) {
                    contentLayout.setVisibility(View.GONE);
                    mainLayout.setGravity(Gravity.CENTER);
                    mainLayout.setBackgroundColor(getResources().getColor(R.color.black));
                } else {
                    contentLayout.setVisibility(View.VISIBLE);
                }
            }
            // Only viewers run the timer.
            runTimer();
        } else {
            videoWebView.setVisibility(View.GONE);
        }

        // The configured index must lie within Constants.VIDEO_DIMENSIONS.
        mVideoDimension = Constants.VIDEO_DIMENSIONS[getEngineConfig().getVideoDimenIndex()];
        RelativeLayout topLayout = view.findViewById(R.id.live_room_top_layout);
        mCameraSwitchBtn = view.findViewById(R.id.live_btn_switch_camera);
        mMuteVideoBtn = view.findViewById(R.id.live_btn_mute_video);
        mMuteAudioBtn = view.findViewById(R.id.live_btn_mute_audio);
        mBeautificationBtn = view.findViewById(R.id.live_btn_beautification);

        // All three start activated: audio on, video on, beauty on.
        mMuteVideoBtn.setActivated(true);
        mMuteAudioBtn.setActivated(true);
        mBeautificationBtn.setActivated(true);

        // Repeated outside the viewer branch so broadcasters get the same layout.
        if (sessionManager.getPresantationId().equalsIgnoreCase("") && sessionManager.getQaSessionId().equalsIgnoreCase("") && sessionManager.get_hide_ls_discussion().equalsIgnoreCase("1")) {
            contentLayout.setVisibility(View.GONE);
            mainLayout.setGravity(Gravity.CENTER);
            mainLayout.setBackgroundColor(getResources().getColor(R.color.black));
        }

        mCameraSwitchBtn.setOnClickListener(v -> onSwitchCameraClicked());
        mMuteAudioBtn.setOnClickListener(v -> onMuteAudioClicked(mMuteAudioBtn));
        mMuteVideoBtn.setOnClickListener(v -> onMuteVideoMuteClicked(mMuteVideoBtn));
        mBeautificationBtn.setOnClickListener(v -> onBeautyClicked(mBeautificationBtn));

        // Applies the initial beauty state, which is on because the button was just activated.
        getRtcEngine().setBeautyEffectOptions(mBeautificationBtn.isActivated(), Constants.DEFAULT_BEAUTY_OPTIONS);
        // Same order as onStop: stats are cleared and the handler removed before leaving, then the
        // proxy parameter is set off, then the screen navigates back.
        leaveButton.setOnClickListener(v -> {
            getStatsManager().clearAllData();
            getAppController().removeEventHandler(LiveStreemingSessionFragment.this);

            getRtcEngine().leaveChannel();
            getRtcEngine().setParameters("{\"rtc.enable_proxy\":false}");
            getActivity().onBackPressed();
        });

        // The role is set after onCreateView has already called joinChannel.
        getRtcEngine().setClientRole(clientRole);

        // A broadcaster adds its local preview now; a viewer gets no camera, audio, beauty or
        // leave controls.
        if (isBroadcaster) {
            startBroadcast();
        } else {
            mMuteVideoBtn.setVisibility(View.GONE);
            mMuteAudioBtn.setVisibility(View.GONE);
            mBeautificationBtn.setVisibility(View.GONE);
            mCameraSwitchBtn.setVisibility(View.GONE);
            leaveButton.setVisibility(View.GONE);
        }
    }

    /**
     * Converts density-independent pixels to pixels for this screen; for example, 200 dp at
     * density 2.0 gives 400 px.
     */
    public int dpToPixel(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Enables JavaScript, file access, multiple windows and overview mode, then loads the link.
     * loadUrl is asynchronous, so the client attached right after it still receives onPageFinished
     * for this load.
     */
    private void loadVideo(String link) {
        videoWebView.getSettings().setDefaultTextEncodingName("utf-8");
        videoWebView.getSettings().setAllowFileAccess(true);
        videoWebView.getSettings().setJavaScriptEnabled(true);
        videoWebView.getSettings().setSupportMultipleWindows(true);
        videoWebView.getSettings().setLoadWithOverviewMode(true);

        videoWebView.loadUrl(link);
        videoWebView.setWebViewClient(new AutoPlayYoutubeVideoWebViewClient());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape the discussion area is hidden whatever tabs exist, and the video container
        // takes the full width and height.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // hide the app bar and let the video fill the screen
            ViewGroup.MarginLayoutParams params = (CoordinatorLayout.LayoutParams) ((MainActivity) getActivity()).appBarLayout.getLayoutParams();
            params.height = 0;
            ((MainActivity) getActivity()).appBarLayout.setLayoutParams(params);
            contentLayout.setVisibility(View.GONE);
            mainLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            webViewContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            webViewContainer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            webViewContainer.requestLayout();
            // The grid relayout is posted 100 ms later, so it measures after the new container
            // size has been applied.
            new Handler().postDelayed(() -> mVideoGridContainer.requestGridLayout(getActivity()), 100);
        } else {
            // Portrait restores the app bar's wrapped height, recomputes content visibility with
            // the no-pages test and gives the video container a fixed 200 dp height.
            ViewGroup.MarginLayoutParams params = (CoordinatorLayout.LayoutParams) ((MainActivity) getActivity()).appBarLayout.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ((MainActivity) getActivity()).appBarLayout.setLayoutParams(params);
            if (sessionManager.getPresantationId().equalsIgnoreCase("") && sessionManager.getQaSessionId().equalsIgnoreCase("") && sessionManager.get_hide_ls_discussion().equalsIgnoreCase("1")) {
                contentLayout.setVisibility(View.GONE);
                mainLayout.setGravity(Gravity.CENTER);
                mainLayout.setBackgroundColor(getResources().getColor(R.color.black));
            } else {
                contentLayout.setVisibility(View.VISIBLE);
            }
            webViewContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            webViewContainer.getLayoutParams().height = dpToPixel(200);
            webViewContainer.requestLayout();
            new Handler().postDelayed(() -> mVideoGridContainer.requestGridLayout(getActivity()), 100);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Receivers exist only between onResume and onPause, so broadcasts sent while the screen
        // is paused are missed. Each registration is paired with an unregister in onPause.
        ContextCompat.registerReceiver(getActivity(), muteBroadcasterUpdate, new IntentFilter("com.GarteVia.muteBroadcasterupdate"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), socketLivePreviewBroadcast, new IntentFilter("com.GarteVia.socketLiveStreamingLivePreviewBroadcast"), ContextCompat.RECEIVER_NOT_EXPORTED);
        // linkLiveReceiver is registered through UiHelper with its action string, not through
        // ContextCompat like the two above.
        UiHelper.registerReceiverWithFilter("com.GarteVia.socketLiveStreamingLinkLive", getActivity(), linkLiveReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the three receivers added in onResume.
        getActivity().unregisterReceiver(muteBroadcasterUpdate);
        getActivity().unregisterReceiver(socketLivePreviewBroadcast);
        getActivity().unregisterReceiver(linkLiveReceiver);
    }

    /**
     * A status of mute or unmute, in any case, sets the local audio stream and the button's
     * activated state to match; other values are ignored. Unlike onMuteAudioClicked, it sends no
     * report to the server.
     */
    public final BroadcastReceiver muteBroadcasterUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String msg = intent.getExtras().getString("status");
            if (msg.equalsIgnoreCase("mute")) {
                getRtcEngine().muteLocalAudioStream(true);
                mMuteAudioBtn.setActivated(false);
            } else if (msg.equalsIgnoreCase("unmute")) {
                getRtcEngine().muteLocalAudioStream(false);
                mMuteAudioBtn.setActivated(true);
            }
        }
    };

    /**
     * Bound in onStart and unbound in onStop; mService holds the service only between connect and
     * disconnect.
     */
    public final ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            mService = ((WebSocketsService.WebSocketsBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            mService = null;
        }
    };

    /**
     * Rejoins with the stored uid and rebuilds the local preview whenever its broadcast arrives;
     * it runs this for any role, since it does not test isBroadcaster.
     */
    public final BroadcastReceiver socketLivePreviewBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                getRtcEngine().leaveChannel();
                getRtcEngine().setParameters("{\"rtc.enable_proxy\":false}");
                getRtcEngine().joinChannel("", getEngineConfig().getChannelName(), "", uid);
                getRtcEngine().setParameters("{\"rtc.enable_proxy\":true}");
                startBroadcast();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        // The parameter shadows the static field, so this.uid is the stored value. A different uid
        // means a fresh join: the remote list is reset and the uid stored. Example: the first join
        // passes 0 and the engine assigns one; a broadcaster reports it (response type 2), whose
        // success rejoins with that same uid, so the second callback matches and does not report
        // again.
        if (this.uid != uid) { // Join new channel successes.
            mUidList = new ArrayList<>();
            this.uid = uid;
            // Engine uids use all 32 bits, so the mask reads them as unsigned; for example, -1 is
            // sent as 4294967295.
            long unsignedUid = uid & 0xFFFFFFFFl;

            if (isBroadcaster) {
                updateUid(String.valueOf(unsignedUid));
            }
        }
    }

    @Override
    public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
        // Moved to the UI thread because the grid and views change from here.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                long unsignedUid = uid & 0xFFFFFFFFl;

                // Every role asks the server about this uid (response type 3). A broadcaster also
                // shows and unmutes it at once, while a viewer waits for that response.
                checkBroadcasterByUid(String.valueOf(unsignedUid));

                if (isBroadcaster) {
                    // Added without a contains check, so a uid decoded twice appears twice; the
                    // removal loop in onUserOffline removes every copy.
                    mUidList.add(uid);
                    renderRemoteUser(uid);

                    getRtcEngine().muteRemoteAudioStream(uid, false);
                }
            }
        });
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        // Viewers mute each new remote user's audio; response type 3 unmutes it only once the
        // server confirms that uid.
        if (!isBroadcaster) {
            getRtcEngine().muteRemoteAudioStream(uid, true);
        }
    }

    @Override
    public void onUserOffline(final int uid, int reason) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only uids in mUidList are handled here.
                if (mUidList.contains(uid)) {
                    removeRemoteUser(uid);

                    // remove(i--) steps back after each removal so the element that slides into
                    // slot i is not skipped.
                    for (int i = 0; i < mUidList.size(); i++) {
                        if (mUidList.get(i).equals(uid)) {
                            mUidList.remove(i--);
                        }
                    }

                    // When the sharer leaves, screen sharing ends and every remaining tracked uid
                    // is rendered again.
                    if (uidScreenShare == uid) {
                        isScreenShare = false;
                        for (int i = 0; i < mUidList.size(); i++) {
                            renderRemoteUser(mUidList.get(i));
                        }
                    }

                    // A viewer outside the green room with no remote uid left returns to the
                    // session's video link in the web view.
                    if (!isBroadcaster && mUidList.size() <= 0 && !sessionManager.getIsGreenRoom().equalsIgnoreCase("1")) { /// for webview.
                        mVideoGridContainer.setVisibility(View.GONE);
                        videoWebView.setVisibility(View.VISIBLE);
                        videoWebView.onResume();
                        loadVideo(sessionManager.getVideoLink());
                    }
                }
            }
        });
    }

    /**
     * Required by EventHandler; nothing is done with these probe results.
     */
    @Override
    public void onLastmileQuality(int quality) {
    }

    @Override
    public void onLastmileProbeResult(IRtcEngineEventHandler.LastmileProbeResult result) {
    }

    @Override
    public void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats) {
        // Stats are recorded only while the stats manager is enabled and holds an entry. Entry 0
        // is the local user, and its resolution comes from mVideoDimension rather than from this
        // callback.
        if (!getStatsManager().isEnabled()) return;

        LocalStatsData data = (LocalStatsData) getStatsManager().getStatsData(0);
        if (data == null) return;

        data.setWidth(mVideoDimension.width);
        data.setHeight(mVideoDimension.height);
        data.setFramerate(stats.sentFrameRate);
    }

    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
        // Copies the call-wide delay, bitrates, CPU use and loss rates into local entry 0.
        if (!getStatsManager().isEnabled()) return;

        LocalStatsData data = (LocalStatsData) getStatsManager().getStatsData(0);
        if (data == null) return;

        data.setLastMileDelay(stats.lastmileDelay);
        data.setVideoSendBitrate(stats.txVideoKBitRate);
        data.setVideoRecvBitrate(stats.rxVideoKBitRate);
        data.setAudioSendBitrate(stats.txAudioKBitRate);
        data.setAudioRecvBitrate(stats.rxAudioKBitRate);
        data.setCpuApp(stats.cpuAppUsage);
        data.setCpuTotal(stats.cpuTotalUsage);
        data.setSendLoss(stats.txPacketLossRate);
        data.setRecvLoss(stats.rxPacketLossRate);
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        // The stats manager turns the quality codes into text; uid 0 in this engine callback
        // refers to the local user.
        if (!getStatsManager().isEnabled()) return;

        StatsData data = getStatsManager().getStatsData(uid);
        if (data == null) return;

        data.setSendQuality(getStatsManager().qualityToString(txQuality));
        data.setRecvQuality(getStatsManager().qualityToString(rxQuality));
    }

    @Override
    public void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats) {
        // Entries are keyed by remote uid; a uid without an entry is skipped.
        if (!getStatsManager().isEnabled()) return;

        RemoteStatsData data = (RemoteStatsData) getStatsManager().getStatsData(stats.uid);
        if (data == null) return;

        data.setWidth(stats.width);
        data.setHeight(stats.height);
        data.setFramerate(stats.rendererOutputFrameRate);
        data.setVideoDelay(stats.delay);
    }

    @Override
    public void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats stats) {
        if (!getStatsManager().isEnabled()) return;

        RemoteStatsData data = (RemoteStatsData) getStatsManager().getStatsData(stats.uid);
        if (data == null) return;

        data.setAudioNetDelay(stats.networkTransportDelay);
        data.setAudioNetJitter(stats.jitterBufferDelay);
        data.setAudioLoss(stats.audioLossRate);
        data.setAudioQuality(getStatsManager().qualityToString(stats.quality));
    }

    /**
     * Example: with the button activated (audio being sent) a click reports "1", mutes the stream,
     * then deactivates; the next click reports "0" and unmutes. The server report goes first, then
     * the engine change, then the button flip.
     */
    public void onMuteAudioClicked(View view) {
        if (view.isActivated()) {
            muteBrodcaster("1");
        } else {
            muteBrodcaster("0");
        }

        getRtcEngine().muteLocalAudioStream(view.isActivated());
        view.setActivated(!view.isActivated());
    }

    /**
     * Turning video off removes local tile 0 before muting; turning it on creates a new local
     * surface and adds tile 0 back, since the earlier one was removed.
     */
    public void onMuteVideoMuteClicked(View view) {
        if (view.isActivated()) {
            mVideoGridContainer.removeUserVideo(0, true, getActivity());
        } else {
            SurfaceView surface = createVideoSurface(0, true);

            mVideoGridContainer.addUserVideoSurface(0, surface, true, getActivity(), "");
        }
        getRtcEngine().muteLocalVideoStream(view.isActivated());
        view.setActivated(!view.isActivated());
    }

    public void onSwitchCameraClicked() {
        getRtcEngine().switchCamera();
    }

    /**
     * Unlike the mute handlers, the state is flipped first and the new state is then applied.
     */
    public void onBeautyClicked(View view) {
        view.setActivated(!view.isActivated());
        getRtcEngine().setBeautyEffectOptions(view.isActivated(), Constants.DEFAULT_BEAUTY_OPTIONS);
    }

    /**
     * The encoder uses the first dimension entry at 15 fps with a fixed landscape orientation; the
     * mirror mode comes from the engine config.
     */
    private void configVideo() {
        VideoEncoderConfiguration configuration = new VideoEncoderConfiguration(
                Constants.VIDEO_DIMENSIONS[0],
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE
        );
        configuration.mirrorMode = Constants.VIDEO_MIRROR_MODES[getEngineConfig().getMirrorEncodeIndex()];
        getRtcEngine().setVideoEncoderConfiguration(configuration);
    }

    private void joinChannel() {
        String token = "";

        if (!TextUtils.isEmpty(token)) {
            TextUtils.equals(token, "");
        }

        // Joins with uid 0 so the engine assigns one, delivered in onJoinChannelSuccess. The proxy
        // parameter is set only after the join call, in the same order as the rejoin sequences
        // elsewhere.
        try {
            getRtcEngine().joinChannel("", getEngineConfig().getChannelName(), "", 0);
            getRtcEngine().setParameters("{\"rtc.enable_proxy\":true}");
        } catch (NumberFormatException e) {
            getRtcEngine().joinChannel("", getEngineConfig().getChannelName(), "", 0);
            getRtcEngine().setParameters("{\"rtc.enable_proxy\":true}");
            e.printStackTrace();
        }
    }

    @Override
    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
    }

    /**
     * Reports the joined uid for this channel as request type 2. With no network nothing is sent,
     * so the rejoin in response type 2 does not happen.
     */
    public void updateUid(String uid) {
        if (GlobalData.isNetworkAvailable(getActivity())) {
            new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.updateUId, Param.updateUID(sessionManager.getEventId(), sessionManager.getUserId(),
                    getEngineConfig().getChannelName(), uid), 2, false, this);
        }
    }

    /**
     * These getters cast the host application to AppController and reach it through getActivity,
     * so they need the fragment to be attached.
     */
    public EngineConfigLive getEngineConfig() {
        return getAppController().engineConfig();
    }

    public RtcEngine getRtcEngine() {
        return getAppController().rtcEngineLive();
    }

    public AppController getAppController() {
        return (AppController) getActivity().getApplication();
    }

    public StatsManager getStatsManager() {
        return getAppController().statsManager();
    }

    /**
     * With isLocal the surface is bound to the local camera; otherwise it is bound to the given
     * remote uid. RENDER_MODE_HIDDEN fills the view and crops whatever overflows.
     */
    public SurfaceView createVideoSurface(int uid, boolean isLocal) {
        SurfaceView surface = RtcEngine.CreateRendererView(getActivity().getApplicationContext());

        if (isLocal) {
            getRtcEngine().setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, 0, Constants.VIDEO_MIRROR_MODES[getEngineConfig().getMirrorLocalIndex()]));
        } else {
            getRtcEngine().setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid, Constants.VIDEO_MIRROR_MODES[getEngineConfig().getMirrorRemoteIndex()]));
        }

        return surface;
    }

    private void renderRemoteUser(int uid) {
        SurfaceView surface = createVideoSurface(uid, false);
        mVideoGridContainer.addUserVideoSurface(uid, surface, false, getActivity(), "");
    }

    /**
     * Unbinds the uid's video by passing a null view, then removes its tile.
     */
    private void removeRemoteUser(int uid) {
        getRtcEngine().setupRemoteVideo(new VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        mVideoGridContainer.removeUserVideo(uid, false, getActivity());
    }

    /**
     * Adds the local tile under uid 0, resets the audio button to its sending state, then
     * recomputes the content area with the no-pages test.
     */
    private void startBroadcast() {
        SurfaceView surface = createVideoSurface(0, true);

        mVideoGridContainer.addUserVideoSurface(0, surface, true, getActivity(), "");
        mMuteAudioBtn.setActivated(true);

        if (sessionManager.getPresantationId().equalsIgnoreCase("") && sessionManager.getQaSessionId().equalsIgnoreCase("") && sessionManager.get_hide_ls_discussion().equalsIgnoreCase("1")) {
            contentLayout.setVisibility(View.GONE);
            mainLayout.setGravity(Gravity.CENTER);
            mainLayout.setBackgroundColor(getResources().getColor(R.color.black));
        } else {
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the viewer's watched time as request type 0; onStop calls it with durationText.
     */
    public void addTimeAgenda(String time) {
        if (GlobalData.isNetworkAvailable(getActivity())) {
            new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.addTimeAgenda, Param.addTimeAgenda(sessionManager.getEventId(), sessionManager.getUserId(), getEngineConfig().getChannelName(), time,
                    sessionManager.getEducation_Multiple_session()), 0, false, this);
        }
    }

    /**
     * Request type 1, asking for the channel's broadcasters and moderator links.
     */
    public void checkBroadcaster() {
        if (GlobalData.isNetworkAvailable(getActivity())) {
            new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.checkBroadcaster, Param.checkBroadcaster(sessionManager.getEventId(), getEngineConfig().getChannelName()), 1, false, this);
        }
    }

    /**
     * Request type 3: asks about one uid, and the answer decides in the response handler whether
     * it is rendered and heard.
     */
    public void checkBroadcasterByUid(String uid) {
        if (GlobalData.isNetworkAvailable(getActivity())) {
            new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.checkBroadcasterByUid, Param.checkBroadcasterByUid(sessionManager.getEventId(), getEngineConfig().getChannelName(), sessionManager.getUserId(), uid), 3, false, this);
        }
    }

    /**
     * Request type 4, the same type muteBrodcaster uses. Unlike the other requests, an offline
     * device gets a toast here.
     */
    private void getSaveSessionTracking(String time) {
        if (GlobalData.isNetworkAvailable(getActivity())) {
            new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getSavesessionTracking, Param.SaveSessionTimeTrack(sessionManager.getEventId(), sessionManager.getUserId(), sessionManager.getAgenda_Id(), time, "0"), 4, false, this);
        } else {
            ToastC.show(getActivity(), getString(R.string.noInernet));
        }
    }

    /**
     * Sends the status ("1" muted, "0" unmuted) together with the current static uid, unsigned as
     * updateUid sent it (type 4).
     */
    public void muteBrodcaster(String status) {
        if (GlobalData.isNetworkAvailable(getActivity())) {
            new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.muteBroadcaster, Param.muteBroadcaster(sessionManager.getEventId(), String.valueOf(uid & 0xFFFFFFFFl), status), 4, false, this);
        }
    }

    /**
     * Example: a difference of 3,725,000 ms gives 3725 s, split into 1 h, 2 min and 5 s and padded
     * to 01:02:05. Hours wrap at 24, so 25 hours shows as 01.
     */
    private void setUpTimeEnd() {
        endDate = new Date();
        endMillis = endDate.getTime();

        long difference = endMillis - startMillis;

        long durationInSec = difference / 1000;
        long seconds = durationInSec % 60;
        long minutes = (durationInSec / 60) % 60;
        long hours = (durationInSec / 3600) % 24;

        String secondsStr = String.valueOf((int) seconds);
        if (String.valueOf((int) seconds).length() <= 1) {
            secondsStr = UiHelper.concatStringInt("0", (int) seconds);
        }

        String minuteStr = String.valueOf((int) minutes);
        if (String.valueOf((int) minutes).length() <= 1) {
            minuteStr = UiHelper.concatStringInt("0", (int) minutes);
        }

        String hoursStr = String.valueOf((int) hours);

        if (String.valueOf((int) hours).length() <= 1) {
            hoursStr = UiHelper.concatStringInt("0", (int) hours);
        }

        durationText = hoursStr + ":" + minuteStr + ":" + secondsStr;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the web view and removes the repeating timer runnable, which would otherwise
        // keep reposting itself.
        videoWebView.destroy();
        timerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The socket service is bound while this screen is shown. Back after onStop with the same
     * view, the handler is registered and the channel joined again, as onCreateView does.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Bound on every start, matching the unbind in onStop.
        getActivity().bindService(new Intent(getActivity(), WebSocketsService.class), mConnection, Context.BIND_AUTO_CREATE);
        if (isStopped) {
            isStopped = false;
            getAppController().registerEventHandler(this);
            joinChannel();
        }
    }

    /**
     * Ends the session: reset the uid, compute the duration, report it, then clear stats,
     * deregister, leave the channel and unbind the socket service.
     */
    @Override
    public void onStop() {
        super.onStop();
        getActivity().unbindService(mConnection);

        // Reset so the rejoin in onStart starts from uid 0 and its onJoinChannelSuccess counts as
        // a new channel.
        uid = 0;
        isStopped = true;

        // The duration is computed before either report reads durationText.
        setUpTimeEnd();
        // Viewers also report their time to the agenda; session tracking below is reported for
        // both roles.
        if (!isBroadcaster) {
            isRunnnig = false;
            addTimeAgenda(durationText);
        }

        getSaveSessionTracking(durationText);

        // Clear stats data before leave channel.
        getStatsManager().clearAllData();
        getAppController().removeEventHandler(this);

        getRtcEngine().leaveChannel();
        getRtcEngine().setParameters("{\"rtc.enable_proxy\":false}");
    }

    private void setupViewPager(ViewPager viewPager) {
        // Pages are added in a fixed order: discussion unless hidden, Q&A when its id is set,
        // polling when a presentation id is set. With none of these, the pager stays empty.
        LiveStreamingViewPager adapter = new LiveStreamingViewPager(getChildFragmentManager());

        if (!sessionManager.get_hide_ls_discussion().equalsIgnoreCase("1")) {
            adapter.addFrag(new LiveStreamListingFragment(), "Live Stream");
        }
        if (!sessionManager.getQaSessionId().equalsIgnoreCase("")) {
            adapter.addFrag(new QADetailModule_Fragment(), "Q&A");
        }
        if (!sessionManager.getPresantationId().equalsIgnoreCase("")) {
            adapter.addFrag(new Presantation_Detail_Fragment(true, true), "Polling");
        }

        // ViewPager treats a limit below 1 as 1, so the neighbouring page is still kept.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps pages and titles in two parallel lists indexed by position, filled by setupViewPager
     * before setAdapter.
     */
    public class LiveStreamingViewPager extends FragmentStatePagerAdapter {
        public final List<Fragment> mFragmentList = new ArrayList<>();
        public final List<String> mFragmentTitleList = new ArrayList<>();

        public LiveStreamingViewPager(FragmentManager fm) {
            super(fm);
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        /**
         * POSITION_NONE makes every data-set change rebuild all pages.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Ticks once per second on the main thread until the fragment is destroyed. Time is counted
     * only while isRunnnig is true.
     */
    private void runTimer() {
        timerHandler.post(new Runnable() {
            @Override
            public void run() {
                // Example: 3725 s formats as 1:02:05. The text is formatted before the increment,
                // so it lags the counter by one tick.
                int hours = elapsedSeconds / 3600;
                int minutes = (elapsedSeconds % 3600) / 60;
                int secs = elapsedSeconds % 60;

                elapsedText = String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, secs);

                if (isRunnnig) {
                    elapsedSeconds++;
                }
                // Reposts itself every second whether or not time is counted; onDestroy removes
                // it.
                timerHandler.postDelayed(this, 1000);
            }
        });
    }

    private void setUpTabLayout() {
        // The top color must be a string that Color.parseColor accepts, such as #RRGGBB, or
        // parsing throws.
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(sessionManager.getTopBackColor()));
        tabLayout.setTabTextColors(ColorStateList.valueOf(Color.parseColor(sessionManager.getTopBackColor())));
    }

    /**
     * Attached by loadVideo to every page it loads.
     */
    public class AutoPlayYoutubeVideoWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true without loading anything keeps this web view on its current page when
            // the page tries to navigate.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Any finished load, including the about:blank used to clear the view, starts the
            // viewer timer and dismisses the progress dialog.
            isRunnnig = true;
            GlobalData.dismissDialog(progressDialog);

            if (sessionManager.getPresantationId().equalsIgnoreCase("") && sessionManager.getQaSessionId().equalsIgnoreCase("") && sessionManager.get_hide_ls_discussion().equalsIgnoreCase("1")) {
                contentLayout.setVisibility(View.GONE);
                mainLayout.setGravity(Gravity.CENTER);
                mainLayout.setBackgroundColor(getResources().getColor(R.color.black));
            } else {
                contentLayout.setVisibility(View.VISIBLE);
            }

            // simulate a tap in the middle of the page to start playback
            long now = SystemClock.uptimeMillis();
            // Center of the view in its parent's coordinates; the halves of width and height use
            // integer division.
            float x = view.getLeft() + view.getWidth() / 2;
            float y = view.getTop() + view.getHeight() / 2;
            // A down event stamped now+100 and an up event 2 ms later form one tap at that center.
            MotionEvent eventDown = MotionEvent.obtain(now, (now + 100), MotionEvent.ACTION_DOWN, x, y, 0);
            eventDown.setSource(InputDevice.SOURCE_CLASS_POINTER);
            MotionEvent eventUp = MotionEvent.obtain(now, (now + 100 + 2), MotionEvent.ACTION_UP, x, y, 0);
            eventUp.setSource(InputDevice.SOURCE_CLASS_POINTER);
            view.dispatchTouchEvent(eventDown);
            view.dispatchTouchEvent(eventUp);
        }
    }

    public OkHttpClient client;

    @Override
    public void getVolleyRequestResponse(VolleyRequestResponse response) {
        // Each request type maps to one case: 0 agenda time, 1 broadcasters and links, 2 uid
        // update, 3 uid check, 4 session tracking and mute reports. Each case catches and prints
        // its own parsing errors, leaving state as far as it had got.
        switch (response.type) {
            case 1:
                try {
                    JSONObject jsonObject = new JSONObject(response.output);
                    if (jsonObject.getString("success").equalsIgnoreCase("true")) {
                        final JSONArray jsonArray = jsonObject.getJSONArray("data");

                        final JSONArray jsonArrayLink = jsonObject.getJSONArray("all_link");

                        // Only the first entry of is_moderator_link_live is read.
                        JSONObject isModeratorLink = jsonObject.getJSONArray("is_moderator_link_live").getJSONObject(0);

                        Gson gson = new Gson();
                        Gson gsonLink = new Gson();

                        // A live moderator link is loaded for viewers; broadcasters only store it.
                        if (isModeratorLink.getString("is_live").equalsIgnoreCase("1")) {
                            link = isModeratorLink.getString("link");

                            if (!isBroadcaster) {
                                loadVideo(link);
                            }
                        }

                        // Links are appended, so a second type 1 response adds them again.
                        for (int i = 0; i < jsonArrayLink.length(); i++) {
                            ModeratorLinks moderatorLinks = gsonLink.fromJson(jsonArrayLink.getJSONObject(i).toString(), ModeratorLinks.class);
                            moderatorLinksArrayList.add(moderatorLinks);
                        }

                        for (int i = 0; i < jsonArray.length(); i++) {
                            Broadcaster broadcaster = gson.fromJson(jsonArray.getJSONObject(i).toString(), Broadcaster.class);
                            if (broadcaster.getIsLive().equalsIgnoreCase("1")) {
                                broadcasterList.add(broadcaster);
                            }

                            // The entry whose broadcaster id equals the signed-in user supplies
                            // the countdown, whether or not that entry is live.
                            if (broadcaster.getBroadcasterId().equalsIgnoreCase(sessionManager.getUserId())) {

                                countdownTime = broadcaster.getCountdownTime();

                                if (!countdownTime.isEmpty()) {
                                    chronometer.setVisibility(View.VISIBLE);

                                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                                    // Parsed as a UTC time on the epoch day, so the result in ms
                                    // is the countdown length; for example "00:05:30" gives
                                    // 330000.
                                    Date date = formatter.parse("1970-01-01 " + countdownTime);

                                    new CountDownTimer(date.getTime(), 1000) {
                                        public void onTick(long millisUntilFinished) {
                                            // Splits the remaining ms into hours, then minutes and
                                            // seconds minus the larger units; 330000 ms shows as
                                            // 00:05:30.
                                            String hms = UiHelper.startBuilder("").append(String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished), TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))).toString();
                                            chronometer.setText(hms);
                                        }

                                        public void onFinish() {
                                            chronometer.setText("00:00:00");
                                        }
                                    }.start();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // A successful type 2 (updateUid) response rejoins the channel with the current uid and
            // restarts the local preview.
            case 2:
                try {
                    JSONObject jsonObject = new JSONObject(response.output);
                    if (jsonObject.getString("success").equalsIgnoreCase("true")) {
                        getRtcEngine().leaveChannel();
                        getRtcEngine().setParameters("{\"rtc.enable_proxy\":false}");
                        getRtcEngine().joinChannel("", getEngineConfig().getChannelName(), "", uid);
                        getRtcEngine().setParameters("{\"rtc.enable_proxy\":true}");
                        startBroadcast();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Server verdict on one uid, requested by checkBroadcasterByUid.
            case 3:
                try {
                    JSONObject jsonObject = new JSONObject(response.output);
                    if (jsonObject.getString("success").equalsIgnoreCase("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        JSONObject object = jsonArray.getJSONObject(0);
                        // preview_uid names the remote uid this answer is about.
                        int statsUid = object.getInt("preview_uid");

                        if (sessionManager.getIsGreenRoom().equalsIgnoreCase("1")) {
                            // Green room: a live uid is shown and heard; a preview-only uid is
                            // muted and, for viewers, taken off the grid; any other uid is only
                            // muted.
                            if (object.getString("is_live").equalsIgnoreCase("1")) {
                                // First confirmed uid for a viewer: switch from the web view to
                                // the grid, blank and pause the web view, and start counting time.
                                if (!isBroadcaster && mVideoGridContainer.getVisibility() == View.GONE) {
                                    isRunnnig = true;

                                    mVideoGridContainer.setVisibility(View.VISIBLE);

                                    videoWebView.removeAllViews();
                                    videoWebView.clearHistory();

                                    // clear cache
                                    videoWebView.clearCache(true);

                                    // loading blank page
                                    videoWebView.loadUrl("about:blank");
                                    videoWebView.onPause();
                                    videoWebView.destroyDrawingCache();
                                    videoWebView.setVisibility(View.GONE);
                                    GlobalData.dismissDialog(progressDialog);

                                    if (sessionManager.getPresantationId().equalsIgnoreCase("") && sessionManager.getQaSessionId().equalsIgnoreCase("") && sessionManager.get_hide_ls_discussion().equalsIgnoreCase("1")) {
                                        contentLayout.setVisibility(View.GONE);
                                        mainLayout.setGravity(Gravity.CENTER);
                                        mainLayout.setBackgroundColor(getResources().getColor(R.color.black));
                                    } else {
                                        contentLayout.setVisibility(View.VISIBLE);
                                    }
                                }

                                // Rendered only while no screen share is active; the uid is still
                                // tracked below.
                                if (!isScreenShare) {
                                    renderRemoteUser(statsUid);
                                }

                                getRtcEngine().muteRemoteAudioStream(statsUid, false);

                                // A screen-sharing uid takes over the grid. Every other uid
                                // already listed is unbound and removed, and onUserOffline
                                // re-renders them when the sharer leaves.
                                if (object.getString("screen_share").equalsIgnoreCase("1")) {
                                    uidScreenShare = object.getInt("preview_uid");
                                    isScreenShare = true;

                                    for (int i = 0; i < mUidList.size(); i++) {
                                        if (mUidList.get(i) != statsUid) {
                                            removeRemoteUser(mUidList.get(i));
                                        }
                                    }
                                }

                                // Tracked at most once on this path.
                                if (!mUidList.contains(statsUid)) {
                                    mUidList.add(statsUid);
                                }
                            } else {
                                if (object.getString("is_preview").equalsIgnoreCase("1")) {
                                    getRtcEngine().muteRemoteAudioStream(statsUid, true);

                                    if (mUidList.contains(statsUid) && !isBroadcaster) {
                                        removeRemoteUser(statsUid);
                                        for (int i = 0; i < mUidList.size(); i++) {
                                            if (mUidList.get(i).equals(statsUid)) {
                                                mUidList.remove(i--);
                                            }
                                        }

                                    }
                                } else {
                                    getRtcEngine().muteRemoteAudioStream(statsUid, true);
                                }
                            }
                        } else {
                            // Outside the green room every confirmed uid is shown, with the same
                            // viewer switch and screen-share handling as a live uid in the green
                            // room.
                            if (!isBroadcaster && mVideoGridContainer.getVisibility() == View.GONE) {
                                isRunnnig = true;

                                mVideoGridContainer.setVisibility(View.VISIBLE);

                                videoWebView.removeAllViews();
                                videoWebView.clearHistory();

                                // clear cache
                                videoWebView.clearCache(true);

                                // loading blank page
                                videoWebView.loadUrl("about:blank");
                                videoWebView.onPause();
                                videoWebView.destroyDrawingCache();
                                videoWebView.setVisibility(View.GONE);
                                GlobalData.dismissDialog(progressDialog);

                                if (sessionManager.getPresantationId().equalsIgnoreCase("") && sessionManager.getQaSessionId().equalsIgnoreCase("") && sessionManager.get_hide_ls_discussion().equalsIgnoreCase("1")) {
                                    contentLayout.setVisibility(View.GONE);
                                    mainLayout.setGravity(Gravity.CENTER);
                                    mainLayout.setBackgroundColor(getResources().getColor(R.color.black));
                                } else {
                                    contentLayout.setVisibility(View.VISIBLE);
                                }
                            }

                            if (!isScreenShare) {
                                renderRemoteUser(statsUid);
                            }

                            getRtcEngine().muteRemoteAudioStream(statsUid, false);

                            if (object.getString("screen_share").equalsIgnoreCase("1")) {
                                uidScreenShare = object.getInt("preview_uid");
                                isScreenShare = true;

                                for (int i = 0; i < mUidList.size(); i++) {
                                    if (mUidList.get(i) != statsUid) {
                                        removeRemoteUser(mUidList.get(i));
                                    }
                                }
                            }

                            if (!mUidList.contains(statsUid)) {
                                mUidList.add(statsUid);
                            }
                        }
                    } else {
                        // On failure, data holds the uid itself. The green room mutes it;
                        // elsewhere the uid is still shown, unmuted and tracked.
                        if (sessionManager.getIsGreenRoom().equalsIgnoreCase("1")) {
                            getRtcEngine().muteRemoteAudioStream(jsonObject.getInt("data"), true);
                        } else { /// webview.
                            if (!isBroadcaster && mVideoGridContainer.getVisibility() == View.GONE) {
                                isRunnnig = true;

                                mVideoGridContainer.setVisibility(View.VISIBLE);

                                videoWebView.removeAllViews();
                                videoWebView.clearHistory();

                                // clear cache
                                videoWebView.clearCache(true);

                                // loading blank page
                                videoWebView.loadUrl("about:blank");
                                videoWebView.onPause();
                                videoWebView.destroyDrawingCache();
                                videoWebView.setVisibility(View.GONE);
                                GlobalData.dismissDialog(progressDialog);

                                if (sessionManager.getPresantationId().equalsIgnoreCase("") && sessionManager.getQaSessionId().equalsIgnoreCase("") && sessionManager.get_hide_ls_discussion().equalsIgnoreCase("1")) {
                                    contentLayout.setVisibility(View.GONE);
                                    mainLayout.setGravity(Gravity.CENTER);
                                    mainLayout.setBackgroundColor(getResources().getColor(R.color.black));
                                } else {
                                    contentLayout.setVisibility(View.VISIBLE);
                                }
                            }

                            if (!isScreenShare) {
                                renderRemoteUser(jsonObject.getInt("data"));
                            }

                            getRtcEngine().muteRemoteAudioStream(jsonObject.getInt("data"), false);

                            // Added without a contains check, unlike the success paths above.
                            mUidList.add(jsonObject.getInt("data"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 0:
            case 4:
            case 5:
                try {
                    JSONObject jsonObject = new JSONObject(response.output);

                    // Responses of types 0, 4 and 5 are parsed, but their outcome changes nothing
                    // here.
                    if (jsonObject.getString("success").equalsIgnoreCase("true")) {

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
