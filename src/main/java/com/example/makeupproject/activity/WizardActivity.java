/*
 * Guide screen that pages through fragments in a ViewPager while a RadioGroup of dots mirrors the
 * current page. initData fills the pager in list order, and the two listener methods in this class
 * keep the pager and the radio buttons in step in both directions.
 */
package com.example.makeupproject.activity;

import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.makeupproject.R;
import com.example.makeupproject.adapter.FragmentViewPagerAdapter;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.fragment.wizard.WizardFragment1;
import com.example.makeupproject.fragment.wizard.WizardFragment2;
import com.example.makeupproject.fragment.wizard.WizardFragment3;
import com.example.makeupproject.fragment.wizard.WizardFragment4;
import com.example.makeupproject.utils.StatusBarUtil;

import java.util.ArrayList;

/**
 * @describe app向导
 */
public class WizardActivity extends BaseActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
    private static final String TAG = "WizardActivity";
    private ViewPager vp_wizard;
    private RadioGroup rg_wizard;
    private FragmentViewPagerAdapter viewpagerAdapter;
    private ArrayList<Fragment> list_frag;
    private Fragment frag1;
    private Fragment frag2;
    private Fragment frag3;
    private Fragment frag4;
    private RelativeLayout rl_index;

    /**
     * Scroll progress is ignored; only the final selected page drives the dots.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.activity_wizard);
        rl_index = findViewById(R.id.rl_index);
        vp_wizard = findViewById(R.id.vp_wizard);
        rg_wizard = findViewById(R.id.rg_wizard);

        vp_wizard.setCurrentItem(0);
        rg_wizard.check(R.id.radio0);

        // The activity is both listeners. A swipe fires onPageSelected, which checks the matching
        // radio button, which fires onCheckedChanged, which calls setCurrentItem on the page
        // already shown; no further callback follows, so the exchange stops there.
        vp_wizard.setOnPageChangeListener(this);
        rg_wizard.setOnCheckedChangeListener(this);
    }

    @Override
    public void initData() {
        list_frag = new ArrayList<Fragment>();
        frag1 = new WizardFragment1();
        frag2 = new WizardFragment2();
        frag3 = new WizardFragment3();
        frag4 = new WizardFragment4();
        // List order sets page order: page 0 is WizardFragment1, page 1 WizardFragment2 and page 2
        // WizardFragment4.
        list_frag.add(frag1);
        list_frag.add(frag2);
        list_frag.add(frag4);
        viewpagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(),vp_wizard,list_frag);
        vp_wizard.setAdapter(viewpagerAdapter);
    }

    @Override
    public void setStatusBar() {
        // Overrides without calling super; the pager is handed to StatusBarUtil so the status bar
        // becomes transparent over it.
        StatusBarUtil.setTransparentForImageView(this, vp_wizard);
    }

    @Override
    public void click() {

    }

    @Override
    public void getDataForWeb() {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each radio id to the page with the same index; an id not listed leaves the pager
        // where it is.
        switch (checkedId) {
            case R.id.radio0:
                vp_wizard.setCurrentItem(0);
                break;
            case R.id.radio1:
                vp_wizard.setCurrentItem(1);
                break;
            case R.id.radio2:
                vp_wizard.setCurrentItem(2);
                break;
            // With three fragments in the list, ViewPager clamps index 3 to the last page, index
            // 2.
            case R.id.radio3:
                vp_wizard.setCurrentItem(3);
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Inverse of onCheckedChanged: the selected page index picks the radio button with the
        // same number. Checking a button that is already checked does not fire onCheckedChanged
        // again.
        switch (position) {
            case 0:
                rg_wizard.check(R.id.radio0);
                break;
            case 1:
                rg_wizard.check(R.id.radio1);
                break;
            case 2:
                rg_wizard.check(R.id.radio2);
                break;
            case 3:
                rg_wizard.check(R.id.radio3);
                break;
        }
    }
}
