/*
 * Search screen that lists up to ten saved search terms as tappable tags, stores newly typed terms
 * and opens the result screen for a term. initData picks a RecordsDao keyed by the user's token,
 * or by "coushu" when there is no user or token, starts loading the records and then builds the
 * tag view and all listeners, so it relies on the views found in init. initTabData queries the DAO
 * on an io thread and hands the list to the main thread, where it replaces recordList and
 * refreshes the adapter. Deletions of one tag or all tags go through a confirm dialog, and
 * onDestroy closes the database and removes the change callback.
 */
package com.example.makeupproject.activity.home;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.bean.search.RecordsDao;
import com.example.makeupproject.utils.flowlayout.FlowLayout;
import com.example.makeupproject.utils.flowlayout.TagAdapter;
import com.example.makeupproject.utils.flowlayout.TagFlowLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_search;
    private EditText et_searchText;
    private LinearLayout ll_history_content;
    private ImageView iv_del;
    private TagFlowLayout tagFlowLayout;
    private TagAdapter mRecordsAdapter;//标签流布局适配器
    /**
     * Passed to getRecordsByNumber as the most records a load fetches.
     */
    private final int DEFAULT_RECORD_NUMBER = 10;
    /**
     * Replaced by each loaded result rather than refilled in place.
     */
    private List<String> recordList = new ArrayList<>();
    private RecordsDao mRecordsDao;
    private ImageView iv_sou1;
    @Override
    public void init() {
        super.init();
        setContentView(R.layout.activity_search_history);
        iv_back =(ImageView)findViewById(R.id.iv_back);
        tv_search =(TextView)findViewById(R.id.tv_search);
        et_searchText =(EditText)findViewById(R.id.et_searchText);
        ll_history_content = (LinearLayout)findViewById(R.id.ll_history_content);
        iv_del =(ImageView)findViewById(R.id.iv_delImg);
        tagFlowLayout =(TagFlowLayout)findViewById(R.id.fl_search_records);
        iv_sou1 = (ImageView)findViewById(R.id.iv_sou1);

        // Focus plus SOFT_INPUT_STATE_ALWAYS_VISIBLE opens the keyboard on the search field as the
        // screen appears.
        et_searchText.setFocusable(true);
        et_searchText.setFocusableInTouchMode(true);
        et_searchText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);//设置虚拟键盘属性

        iv_sou1.setVisibility(View.GONE);
    }
    @Override
    public void getDataForWeb() {

    }
    @Override
    public void click() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
    @Override
    public void initData() {
        // Records are kept apart per token, with "coushu" shared by every case without one.
        if (user != null) {
            if (user.getToken() != null) {
                mRecordsDao = new RecordsDao(this, user.getToken());
            } else {
                mRecordsDao = new RecordsDao(this, "coushu");
            }
        } else {
            mRecordsDao = new RecordsDao(this, "coushu");
        }
        // The load result is delivered through the main thread's queue, so when initData runs on
        // the main thread the adapter from initTabView exists by then.
        initTabData();
        initTabView();
    }

    /**
     * 初始化标签流布局
     */
    private void initTabView() {
        //设置适配器
        mRecordsAdapter = new TagAdapter<String>(recordList){
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Inflated against tagFlowLayout for its layout params but not attached; the flow
                // layout adds the view itself.
                TextView view = (TextView) LayoutInflater.from(SearchHistoryActivity.this).inflate(R.layout.search_item_history,tagFlowLayout,false);
                view.setText(s);
                return view;
            }
        };

        tagFlowLayout.setAdapter(mRecordsAdapter);
        //设置事件监听
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, FlowLayout parent) {
                et_searchText.setText("");
                // Fills the field with the tapped term and puts the cursor at its end; unlike the
                // search button, this path does not add a record.
                et_searchText.setText(recordList.get(position));
                et_searchText.setSelection(et_searchText.length());
                Intent intent = new Intent();
                intent.setClass(SearchHistoryActivity.this, SearchResultActivity.class);
                intent.putExtra("search",recordList.get(position));
                startActivity(intent);
            }
        });

        tagFlowLayout.setOnLongClickListener(new TagFlowLayout.OnLongClickListener() {
            @Override
            public void onLongClick(View view, int position) {
                // Asks to confirm deleting the single long-pressed tag.
                initTipsPopWindow("one",position);
            }
        });

        /**
         * 在可见区把内容展示不下的采取自动限制查看展示布局
         */
        tagFlowLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every global layout pass of the view tree, so both checks follow any
                // change in the tags' size.
                tagFlowLayout.isOverFlow();
                tagFlowLayout.isLimit();
            }
        });

        //设置点击事件监听，清除搜索历史
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_searchText.setText("");
                // Clears the field, then asks before deleting every record.
                initTipsPopWindow("all",0);
            }
        });
        //搜索
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String searchText = et_searchText.getText().toString();
                // Empty input is ignored; otherwise the term is stored before the result screen
                // starts.
                if (!TextUtils.isEmpty(searchText)){
                    mRecordsDao.addRecords(searchText);
                    Intent intent = new Intent();
                    intent.setClass(SearchHistoryActivity.this, SearchResultActivity.class);
                    intent.putExtra("search",searchText);
                    startActivity(intent);
                }
            }
        });



        // Any change to the records reloads the list through initTabData, reusing the same DAO
        // and listeners.
        mRecordsDao.setNotifyDataChanged(new RecordsDao.NotifyDataChanged() {
            @Override
            public void notifyDataChanged() {
                initTabData();
            }
        });

    }

    /**
     * 对话框的提示框
     */
    public void initTipsPopWindow(String st,int position){
        // st chooses the message and what confirm deletes: "all" or "one"; any other value keeps
        // the layout's message and confirm only dismisses.
        final Dialog dialog = new Dialog(this, R.style.load_dialog);
        View view = View.inflate(this, R.layout.tips_message_dialog, null);
        dialog.setContentView(view);

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
        tv_title.setText("提示");
        if ("all".equals(st)){
            tv_message.setText("您确定删除所有历史记录？");
        }else if ("one".equals(st)){
            tv_message.setText("您确定删除这条历史记录？");
        }

        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("all".equals(st)){
                    // The limit is turned off before the whole history is deleted.
                    tagFlowLayout.setLimit(false);
                    mRecordsDao.deleteUsernameAllRecords();
                } else if ("one".equals(st)){
                    // position is looked up in recordList when confirm is tapped, so it reads the
                    // list current at that moment.
                    mRecordsDao.deleteRecord(recordList.get(position));
                }

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 加载搜索历史记录
     */
    private void initTabData() {
        Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> e) throws Exception {
                // The DAO query runs on Schedulers.io(); the result is observed on the main thread
                // because it touches views.
                e.onNext(mRecordsDao.getRecordsByNumber(DEFAULT_RECORD_NUMBER));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> records) throws Exception {
                        recordList.clear();
                        recordList = records;
                        //标签流布局
                        if(recordList == null ||recordList.size() ==0){
                            ll_history_content.setVisibility(View.GONE);
                        }else{
                            ll_history_content.setVisibility(View.VISIBLE);
                        }
                        // Null while the first load races initTabView; the adapter then starts
                        // from recordList as it stands.
                        if (mRecordsAdapter !=null){
                            mRecordsAdapter.setData(recordList);
                            mRecordsAdapter.notifyDataChanged();
                        }

                    }
                });
    }

    @Override
    protected void onDestroy() {
        //关闭数据库
        mRecordsDao.closeDatabase();
        mRecordsDao.removeNotifyDataChanged();
        super.onDestroy();

    }
}
