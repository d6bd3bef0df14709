/*
 * Shows the message list in a RecyclerView driven by MessagePresenter. init wires pull-to-refresh
 * and an end-of-list trigger to the presenter, then asks it for the first list. The view keeps no
 * rows of its own: showList attaches whatever RecyclerView adapter it is given, and
 * hideRefreshAnimation stops the pull-down spinner.
 */
package dcdb.taianzw.com.message.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.BaseAdapter;

import com.wusy.wusylibrary.base.BaseMVPFragment;
import com.wusy.wusylibrary.view.TitleView;

import dcdb.taianzw.com.R;
import dcdb.taianzw.com.message.presenter.MessagePresenter;

/**
 * 消息列表：下拉刷新，滑到底部加载更多
 */
public class MessageView extends BaseMVPFragment<IMessageView, MessagePresenter> implements IMessageView {
    private TitleView titleView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    @Override
    protected MessagePresenter createPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    public void findView(View view) {
        titleView = view.findViewById(R.id.titleview);
        refreshLayout = view.findViewById(R.id.message_refresh);
        recyclerView = view.findViewById(R.id.message_list);
    }

    @Override
    public void init() {
        titleView.setTitle("消息").showBackButton(false, getActivity()).build();
        // The layout manager is set before any adapter arrives, because a RecyclerView lays out
        // nothing without one.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getmPresenter().refeashList();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires only when scrolling has stopped and the list cannot scroll further down,
                // so one fling to the bottom asks for more once, not once per frame. A list
                // shorter than the screen triggers each time a scroll stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    getmPresenter().loadMoreList();
                }
            }
        });
        getmPresenter().initMessageList();
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_message;
    }

    @Override
    public Context getmContext() {
        return getContext();
    }

    @Override
    public void showList(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showList(BaseAdapter adapter) {

    }

    @Override
    public void hideRefreshAnimation() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * No progress dialog here; the refresh spinner is the only loading sign.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void closeProgress() {

    }
}
