/*
 * Builds the home screen: a scrollable tab bar over a ViewPager, whose tabs are the server's
 * categories plus a leading "推荐" tab. initView wires the search bar and starts getCategory. On a
 * response, that method puts a made-up category with id "-1" in front, styles the indicator and
 * sets the adapter. The inner adapter sizes each tab to its text and supplies one page per tab.
 * Page 0 reuses one TopHomeFragment, and every other page is a new OtherHomeFragment given its
 * category id. tipArr is shared by the response callback and the adapter, so tab positions and
 * page positions index the same list.
 */
package com.example.makeupproject.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.home.SearchHistoryActivity;
import com.example.makeupproject.base.BaseFragment;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.base.NetworkConnectionsUtils;
import com.example.makeupproject.bean.ClassifyOne;
import com.example.makeupproject.bean.RemoteReturnData;
import com.example.makeupproject.fragment.top.OtherHomeFragment;
import com.example.makeupproject.fragment.top.TopHomeFragment;
import com.example.makeupproject.utils.DisplayUtil;
import com.example.makeupproject.utils.ToastUtil;
import com.example.makeupproject.utils.shizhefei.view.indicator.IndicatorViewPager;
import com.example.makeupproject.utils.shizhefei.view.indicator.ScrollIndicatorView;
import com.example.makeupproject.utils.shizhefei.view.indicator.slidebar.ColorBar;
import com.example.makeupproject.utils.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 *首页
 */
public class HomeFragment extends BaseFragment {
    private RelativeLayout rl_search;//搜索
    private ScrollIndicatorView siv_home_indicator;//标题
    private ViewPager vp_home;//内容区域
    private IndicatorViewPager indicatorViewPager;
    private TopHomeFragment homeFragment;//首页
    private OtherHomeFragment otherHomeFragment;//其他
    /**
     * Holds the categories after "推荐" is put in front, so index 0 is always that tab and server
     * categories start at 1.
     */
    private ArrayList<ClassifyOne> tipArr;//分类
    @Override
    public View initView() {
        View ll=View.inflate(mActivity,R.layout.fragment_home,null);
        rl_search=(RelativeLayout)ll.findViewById(R.id.rl_search);
        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.setClass(mActivity, SearchHistoryActivity.class);
                startActivity(intent);
            }
        });
        siv_home_indicator=(ScrollIndicatorView)ll.findViewById(R.id.siv_home_indicator);
        vp_home=(ViewPager)ll.findViewById(R.id.vp_home);
        //获取分类内容
        getCategory();
        return ll;
    }

    /**
     * 根据内容计算宽度
     */
    private int getTextWidth(TextView textView) {
        // A missing view measures as width 0.
        if (textView == null) {
            return 0;
        }
        Rect bounds = new Rect();
        String text = textView.getText().toString();
        Paint paint = textView.getPaint();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Adding bounds.left measures from the text's drawing origin to the right edge of its
        // glyphs; with left 1 and width 50 the result is 51.
        int width = bounds.left + bounds.width();
        return width;
    }

    //获取分类
    public void getCategory() {
        HashMap<String,String> map=new HashMap<>();
        map.put("categoryID","1");
        String url= NetworkConnectionsUtils.getproductcategory;
        Type type=new TypeToken<RemoteReturnData<ArrayList<ClassifyOne>>>(){}.getType();
        MyJsonParseUtils.okHttpGsonMethod(url, map, mActivity, type, new MyJsonParseUtils.MyOkHttpCallback<ArrayList<ClassifyOne>>() {
            @Override
            public void onMyResponse(ArrayList<ClassifyOne> data) {
                // A null response is replaced by an empty list so the insert below still works,
                // leaving only the "推荐" tab.
                tipArr=data;
                if(tipArr==null){
                    tipArr=new ArrayList<>();
                }
                ArrayList<ClassifyOne> arr=new ArrayList<>();
                ClassifyOne classifyOne=new ClassifyOne();
                classifyOne.setCategoryname("推荐");
                classifyOne.setId("-1");
                arr.add(classifyOne);
                // Inserting at index 0 puts the tab first; a response [A, B] becomes [推荐, A, B],
                // so A is at position 1.
                tipArr.addAll(0,arr);
                // Both text colours are white, so selected and unselected tabs differ only in text
                // size.
                siv_home_indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(Color.parseColor("#ffffff"), Color.parseColor("#ffffff")).setSize(15.400001f, 14));
                // A white bar marks the current tab, with its width set to 40.
                ColorBar colorBar = new ColorBar(mActivity, Color.parseColor("#ffffff"), 4);
                colorBar.setWidth(40);
                siv_home_indicator.setScrollBar(colorBar);
                // The limit is one more than the page count, so no page is ever destroyed while
                // swiping; four tabs give a limit of 5.
                vp_home.setOffscreenPageLimit(tipArr.size()+1);
                indicatorViewPager = new IndicatorViewPager(siv_home_indicator, vp_home);
                // The child fragment manager is used because the pages live inside this fragment.
                IndicatorViewPagerAdapter adapter = new IndicatorViewPagerAdapter(getChildFragmentManager(),tipArr);
                indicatorViewPager.setAdapter(adapter);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showShort(mActivity,msg);
            }
        });
    }

    private class IndicatorViewPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        /**
         * This is the same list object as tipArr, so both are read with the same positions.
         */
        private ArrayList<ClassifyOne> versions;

        public IndicatorViewPagerAdapter(FragmentManager fragmentManager,ArrayList<ClassifyOne> versions) {
            super(fragmentManager);
            this.versions=versions;
        }

        @Override
        public int getCount() {
            return versions.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = mActivity.getLayoutInflater().inflate(R.layout.shopping_sellorprder_tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(versions.get(position).getCategoryname());
            // The text width is padded by 10% and then widened by 26 dp in pixels; text measuring
            // 60 px becomes 66 px plus that margin.
            int width=getTextWidth(textView);
            int textWidth = (int) (width * 1.1f);
            int margin= DisplayUtil.dipToPix(mActivity,26);
            textView.setWidth(textWidth+margin);
            return textView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // This plain Fragment is only a default, and both branches below replace it.
            Fragment fragment = new Fragment();
            if (position==0){
                // The first page's fragment is kept in a field and reused on later calls, while
                // every other position gets a new instance and otherHomeFragment holds only the
                // latest one.
                if (homeFragment!=null){
                    fragment=homeFragment;
                }else{
                    homeFragment=new TopHomeFragment();
                    fragment=homeFragment;
                }
            }else{
                otherHomeFragment=new OtherHomeFragment();
                Bundle bundle=new Bundle();
                // The id comes from tipArr at the same position; position 0 never reaches this
                // branch, so the "-1" id is never passed to a page.
                bundle.putString("id",tipArr.get(position).getId());
                otherHomeFragment.setArguments(bundle);
                fragment=otherHomeFragment;
            }
            return fragment;
        }
    }
}
