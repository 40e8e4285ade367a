/*
 * Shows the member's notifications as an expandable list in which each notification is a group row
 * (title and relative time) with one child row holding its message. On start, on pull-to-refresh
 * and on retry, loadNotificationsFromNetwork reads the member number from PrefDB and sends a
 * request through APIClient; the answer comes back through the event-bus handlers
 * onNotificationsDownloaded or onError. A successful, non-empty answer replaces all rows of the
 * local Notification table, recounts unread items into PrefDB, and then loadNotificationsFromDB
 * reloads the table newest first and hands it to the adapter. Tapping an unread group reports it
 * read to the server, lowers the stored unread count and saves the local read flag. showErrorView
 * switches one shared panel between an empty-data message and a no-connection message.
 */
package com.daltador.k78m.kbz.activities;

import android.content.Context;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.util.Strings;
import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.decoration.ItemShadowDecorator;
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.R;
import com.daltador.k78m.api.ffp.APIClient;
import com.daltador.k78m.common.helper.ConnectivityHelper;
import com.daltador.k78m.common.models.UpdateReadStatusRequest;
import com.daltador.k78m.kbz.models_ffp.Notification;
import com.daltador.k78m.kbz.models_ffp.NotificationRequest;
import com.daltador.k78m.kbz.models_ffp.NotificationWrapper;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.utils.PrefDB;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnGroupExpandListener so the expandable item manager set up in onCreate reports group
 * expansions to onGroupExpand.
 */
public class InboxActivity extends AbstractActivity implements RecyclerViewExpandableItemManager.OnGroupExpandListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.refresh_layout_notifications)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.message)
    TextView mMessage;
    @BindView(R.id.rv_notifications)
    RecyclerView mRecyclerView;
    @BindView(R.id.connection_error)
    LinearLayout mConnectionError;
    @BindView(R.id.tv_error_message)
    TextView mErrorMessage;
    @BindView(R.id.img_error)
    ImageView mErrorImage;
    @BindView(R.id.btn_retry)
    Button mRetry;

    /**
     * Created in onCreate and read in onStart, so it exists before the first network load; it
     * holds the member number and the two unread-notification keys.
     */
    private PrefDB mPrefDB;

    private MyAdapter mAdapter;

    /**
     * Filled only by loadNotificationsFromDB. The adapter keeps its own copy, so changes here
     * reach the screen only through mAdapter.update.
     */
    private List<Notification> mNotificationList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);
        // Fills every @BindView field and wires the retry click; it must run before any of those
        // fields is used below.
        ButterKnife.bind(this, InboxActivity.this);

        mToolbar.setTitle(R.string.activity_notifications_title);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        mSwipeRefreshLayout.setRefreshing(true);
        mConnectionError.setVisibility(View.GONE);
        // Only sets up the no-connection panel here; onStart still calls
        // loadNotificationsFromNetwork afterwards.
        if (!ConnectivityHelper.isNetworkAvailable(getApplicationContext())) {
            showErrorView(false);
        }
        //
        // Initialize and Setup RecyclerView
        //
        RecyclerViewExpandableItemManager expMgr = new RecyclerViewExpandableItemManager(null);
        expMgr.setOnGroupExpandListener(this);
        GeneralItemAnimator animator = new RefactoredDefaultItemAnimator();
        // Change animations are off, so rebinding rows after notifyDataSetChanged (for example
        // after a read-state change) redraws them without a change animation.
        animator.setSupportsChangeAnimations(false);

        mAdapter = new MyAdapter(mNotificationList, this, expMgr);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(InboxActivity.this));
        // The RecyclerView gets the manager's wrapped adapter, not mAdapter itself; the wrapper
        // turns flat list positions into group and child positions for MyAdapter.
        mRecyclerView.setAdapter(expMgr.createWrappedAdapter(mAdapter));
        mRecyclerView.setItemAnimator(animator);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.addItemDecoration(new ItemShadowDecorator((NinePatchDrawable) ContextCompat.getDrawable(this, R.drawable.material_shadow_z1)));
        mRecyclerView.addItemDecoration(new SimpleListDividerDecorator(ContextCompat.getDrawable(this, R.drawable.list_divider_h), true));
        expMgr.attachRecyclerView(mRecyclerView);
        //
        // End of setup RecyclerView
        //

        mPrefDB = new PrefDB(InboxActivity.this);

        // Pull-to-refresh runs the same load as onStart and the retry button.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNotificationsFromNetwork();
            }
        });
    }

    /**
     * Invoked through the debounced listener that the binding class attaches to the retry button.
     */
    @OnClick(R.id.btn_retry)
    public void retryClick() {
        // retry
        loadNotificationsFromNetwork();
    }

    /**
     * Runs every time the activity becomes visible, so coming back to the screen fetches the list
     * again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        loadNotificationsFromNetwork();
    }

    /**
     * Rebuilds the shown list from the local table. An empty table shows the empty-data panel and
     * hides the list; otherwise the panel is hidden and the list shown. The adapter is updated in
     * both cases, so an empty table also clears old rows.
     */
    private void loadNotificationsFromDB() {
        mNotificationList.clear();
        // Raw SQL over the local Notification table, sorted by push_date with the newest first.
        mNotificationList.addAll(Notification.findWithQuery(Notification.class, "select * from Notification order by push_date desc" ));
        if (mNotificationList == null || mNotificationList.size() < 1) {
            // show empty data
            showErrorView(true);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mConnectionError.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        mAdapter.update(mNotificationList);
    }

    /**
     * Resets the screen to a loading state, then either stops at once or fires an asynchronous
     * request whose result arrives in onNotificationsDownloaded or onError. With no stored member
     * number, no request is made and the empty-data panel is shown instead of a connection error.
     */
    private void loadNotificationsFromNetwork() {
        // load notification transactions from network
        String memberNo = mPrefDB.getString("PREF_KEY_MEMBER_NO");
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(true);
        mConnectionError.setVisibility(View.GONE);
        if (Strings.isEmptyOrWhitespace(memberNo)) {
            mSwipeRefreshLayout.setRefreshing(false);
            showErrorView(true);
        } else {
            NotificationRequest notificationRequest = new NotificationRequest();
            notificationRequest.setMemberNo(memberNo);
            APIClient.GetNotifications(notificationRequest);
        }
    }

    /**
     * Receives the posted server reply. Only the message code "SUCCESS" changes the list or stored
     * data; any other code just stops the spinner and leaves the screen as it was.
     */
    @Subscribe
    public void onNotificationsDownloaded(NotificationWrapper notificationWrapper) {
        mSwipeRefreshLayout.setRefreshing(false);
        if (notificationWrapper.getMessageCode().equals("SUCCESS")) {
            // A successful but empty reply shows the empty-data panel but leaves the stored rows
            // and the adapter untouched.
            if (notificationWrapper.getNotificationHistoryDtoList() == null || notificationWrapper.getNotificationHistoryDtoList().size() == 0) {
                showErrorView(true);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                // delete old
                Notification.executeQuery("Delete from Notification");
                // save new notifications (network)
                List<Notification> unreadNotifications = new ArrayList<>();
                for (Notification n : notificationWrapper.getNotificationHistoryDtoList()) {
                    n.save();
                    if (!n.isRead()) {
                        unreadNotifications.add(n);
                    }
                }
                // save notification count
                if (unreadNotifications.size() > 0) {
                    mPrefDB.putBoolean("PREF_KEY_HAS_UNREAD_NOTIFICATIONS", true);
                    mPrefDB.putInt("PREF_KEY_UNREAD_NOTIFICATION_COUNT", unreadNotifications.size());
                } else {
                    mPrefDB.putBoolean("PREF_KEY_HAS_UNREAD_NOTIFICATIONS", false);
                    mPrefDB.putInt("PREF_KEY_UNREAD_NOTIFICATION_COUNT", 0);
                }
                unreadNotifications.clear();
                // display notification list
                loadNotificationsFromDB();
            }
        }
    }

    /**
     * Any posted error shows the no-connection variant of the panel, whatever its cause, and hides
     * the list.
     */
    @Subscribe
    public void onError(ErrorBus errorBus) {
        mSwipeRefreshLayout.setRefreshing(false);
        showErrorView(false);
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * The toolbar's up arrow, enabled in onCreate, closes the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Only user-triggered expansions call adjustScrollPositionOnGroupExpanded, whose body is
     * empty, so expanding a group does not change the scroll position.
     */
    @Override
    public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
        if (fromUser) {
            adjustScrollPositionOnGroupExpanded(groupPosition);
        }
    }

    private void adjustScrollPositionOnGroupExpanded(int groupPosition) {
    }

    /**
     * Pairs a list id with the notification it shows. Group ids come from notification.getId();
     * child ids are always 0.
     */
    abstract class MyBaseItem {
        public final long id;
        public final Notification notification;

        public MyBaseItem(long id, Notification notification) {
            this.id = id;
            this.notification = notification;
        }
    }

    /**
     * The adapter gives every group exactly one child, which shows the same notification's
     * message.
     */
    class MyGroupItem extends MyBaseItem {
        public final List<MyChildItem> children;

        public MyGroupItem(long id, Notification notification) {
            super(id, notification);
            children = new ArrayList<MyChildItem>();
        }
    }

    class MyChildItem extends MyBaseItem {
        public MyChildItem(long id, Notification notification) {
            super(id, notification);
        }
    }

    /**
     * Adapts the flat notification list to the expandable manager: one group per notification,
     * each with one child, in list order.
     */
    class MyAdapter extends AbstractExpandableItemAdapter<MyGroupViewHolder, MyChildViewHolder> {

        Context mContext;
        List<MyGroupItem> mItems;
        List<Notification> mNotifications;
        RecyclerViewExpandableItemManager mItemManager;

        public MyAdapter(List<Notification> notifications, Context context, RecyclerViewExpandableItemManager expMgr) {
            this.setHasStableIds(true); // this is required for expandable feature.
            mContext = context;
            mItemManager = expMgr;
            // The constructor copies the given list into its own lists, so later changes to the
            // activity's list need update() to show.
            mItems = new ArrayList<>();
            mNotifications = new ArrayList<>();
            mNotifications.addAll(notifications);

            for (Notification notification : notifications) {
                MyGroupItem group = new MyGroupItem(notification.getId(), notification);
                // Every child gets id 0; getChildId returns it unchanged.
                group.children.add(new MyChildItem(0, notification));
                mItems.add(group);
            }
        }

        /**
         * Rebuilds the groups in the same way as the constructor, then redraws every row through
         * the wrapped adapter.
         */
        void update(List<Notification> notifications) {
            mNotifications.clear();
            mNotifications.addAll(notifications);
            mItems.clear();
            for (Notification notification : notifications) {
                MyGroupItem group = new MyGroupItem(notification.getId(), notification);
                group.children.add(new MyChildItem(0, notification));
                mItems.add(group);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getGroupCount() {
            return mItems.size();
        }

        @Override
        public int getChildCount(int groupPosition) {
            return mItems.get(groupPosition).children.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return mItems.get(groupPosition).id;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return mItems.get(groupPosition).children.get(childPosition).id;
        }

        public MyGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.list_group_item_for_expandable_minimal, parent, false);
            return new MyGroupViewHolder(v);
        }

        @Override
        public MyChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.list_child_item_for_expandable_minimal, parent, false);
            return new MyChildViewHolder(v);
        }

        /**
         * Binds title, relative time, an unread color and the click action for one notification.
         */
        @Override
        public void onBindGroupViewHolder(MyGroupViewHolder holder, int groupPosition, int viewType) {
            // group item
            final MyGroupItem group = mItems.get(groupPosition);
            holder.tvNotificationTitle.setText(group.notification.getMobileTitle());
            // time zone correction
            int tz = TimeZone.getDefault().getOffset(group.notification.getPushDate());
            long ts = group.notification.getPushDate() + tz;
            // Minute resolution with a one-year transition: times within a year show as a relative
            // span plus clock time, and older ones as a date.
            holder.tvNotificationDateTime.setText(DateUtils.getRelativeDateTimeString(InboxActivity.this, ts, DateUtils.MINUTE_IN_MILLIS, DateUtils.YEAR_IN_MILLIS, 0));
            // unread color
            if (!group.notification.isRead()) {
                holder.tvNotificationDateTime.setTextColor(ContextCompat.getColor(mContext, R.color.Primary));
            } else {
                holder.tvNotificationDateTime.setTextColor(ContextCompat.getColor(mContext, android.R.color.secondary_text_dark_nodisable));
            }
            // click action
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Notification notification = group.notification;
                    if (!notification.isRead()) {
                        // notification read state update
                        updateReadStatusByNotiId(Long.parseLong(notification.getNotificationId()));
                        // notification count update
                        int countToUpdate = mPrefDB.getInt("PREF_KEY_UNREAD_NOTIFICATION_COUNT", 0);
                        if (countToUpdate > 1) {
                            mPrefDB.putBoolean("PREF_KEY_HAS_UNREAD_NOTIFICATIONS", true);
                            mPrefDB.putInt("PREF_KEY_UNREAD_NOTIFICATION_COUNT", countToUpdate - 1);
                        } else {
                            mPrefDB.putBoolean("PREF_KEY_HAS_UNREAD_NOTIFICATIONS", false);
                            mPrefDB.putInt("PREF_KEY_UNREAD_NOTIFICATION_COUNT", 0);
                        }
                        // read state update
                        notification.setRead(true);
                        notification.save();
                        notifyDataSetChanged();
                    }
                }
            });
        }

        /**
         * Sends the numeric id to the server; no reply is handled here.
         */
        private void updateReadStatusByNotiId(long id) {
            UpdateReadStatusRequest updateReadStatusRequest = new UpdateReadStatusRequest();
            updateReadStatusRequest.setNotificationId(id);
            APIClient.updateReadStatus(updateReadStatusRequest);
        }

        /**
         * The child row shows only the message body of its group's notification.
         */
        @Override
        public void onBindChildViewHolder(MyChildViewHolder holder, int groupPosition, int childPosition, int viewType) {
            // child item
            final MyChildItem child = mItems.get(groupPosition).children.get(childPosition);
            holder.tvNotificationMessage.setText(child.notification.getMobileMessage());
        }

        /**
         * Returning true lets any tap on a group expand or collapse it, whatever the touch
         * coordinates.
         */
        @Override
        public boolean onCheckCanExpandOrCollapseGroup(MyGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
            return true;
        }
    }

    /**
     * Shared parent of both holder types, which gives them the expandable holder base class the
     * manager needs.
     */
    abstract class MyBaseViewHolder extends AbstractExpandableItemViewHolder {
        public MyBaseViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Looks up the title and date views once, when the holder is created, so binds only set text
     * and color.
     */
    class MyGroupViewHolder extends MyBaseViewHolder {
        TextView tvNotificationTitle;
        TextView tvNotificationDateTime;

        public MyGroupViewHolder(View v) {
            super(v);
            tvNotificationTitle = v.findViewById(R.id.notification_title);
            tvNotificationDateTime = v.findViewById(R.id.notification_date_time);
        }
    }

    class MyChildViewHolder extends MyBaseViewHolder {
        TextView tvNotificationMessage;

        public MyChildViewHolder(View v) {
            super(v);
            tvNotificationMessage = v.findViewById(R.id.notification_message);
        }
    }

    /**
     * Only makes the panel visible; callers hide mRecyclerView themselves where needed. True
     * selects the empty-data image and text; false selects the network-timeout image and the
     * no-connection text.
     */
    public void showErrorView(boolean isEmptyData) {
        mConnectionError.setVisibility(View.VISIBLE);
        if (isEmptyData) {
            mErrorImage.setImageResource(R.drawable.ic_empty_data);
            mErrorMessage.setText(getString(R.string.notifications_empty));
        } else {
            mErrorImage.setImageResource(R.mipmap.ic_network_timeout);
            mErrorMessage.setText(getString(R.string.no_internet_connection));
        }
    }
}
