/*
 * Shows five lists in a ViewPager under a horizontally scrolling strip of radio buttons, and keeps
 * the two in step. Swiping to a page checks its button. Checking a button, by tap or by that
 * swipe, scrolls the strip, enlarges the chosen label and moves the pager to the same page. The
 * order of fragmentList, the cases in onPageSelected and the cases in onCheckedChanged must all
 * give the same position-to-button mapping.
 */
package fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseFragment;

import com.plap.zh.jdcg.R;

import java.util.ArrayList;
import java.util.List;

import ui.MainActivity;

/**
 * 专家评审
 */

public class ZjFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
    public TextView barname;//标题
    public RelativeLayout btn_back;//左按钮
    public RelativeLayout rl_title;//标题
    private View view;
    private RadioGroup radioGroup;//菜单
    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    private HorizontalScrollView mHorizontalScrollView;//横向滚动控件;
    /**
     * Page order defines positions 0 to 4 used by both listeners; the adapter reads it by index.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();

    /**
     * Mapped to pages as storage 0, ml 1, cxjl 2, cf 3 and black 4.
     */
    private RadioButton zjstorage_radio,zjml_radio,zjcxjl_radio,cf_radio,zjblack_radio;

    @Override
    protected void initView(View view, final Bundle savedInstanceState) {
        this.view =view;
        rl_title =(RelativeLayout)this.view.findViewById(R.id.rl_title);
        btn_back =(RelativeLayout)this.view.findViewById(R.id.btn_back);
        barname =(TextView)this.view.findViewById(R.id.barname);
        // Fixed title for this screen, set from an escaped literal.
        barname.setText("\u8bc4\u5ba1\u4e13\u5bb6");
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)getActivity()).search();
            }
        });
        mHorizontalScrollView = (HorizontalScrollView) this.view.findViewById(R.id.mHorizontalScrollView);
        radioGroup =(RadioGroup) this.view.findViewById(R.id.gg_radiogroup);
        radioGroup.setOnCheckedChangeListener(this);
        zjml_radio =(RadioButton) this.view.findViewById(R.id.zjml_radio);
        zjcxjl_radio =(RadioButton) this.view.findViewById(R.id.zjcxjl_radio);
        cf_radio =(RadioButton) this.view.findViewById(R.id.cf_radio);
        zjstorage_radio =(RadioButton) this.view.findViewById(R.id.zjstorage_radio);
        zjblack_radio =(RadioButton) this.view.findViewById(R.id.zjblack_radio);
        viewPager=(ViewPager) this.view.findViewById(R.id.gg_viewPager);
        viewPager=(ViewPager) this.view.findViewById(R.id.gg_viewPager);
        //每个标签页对应一个列表页面
        fragmentList.add( new GysItemFragment(6,1,false));
        // Each page is a GysItemFragment whose constructor arguments differ per tab; the first
        // argument runs 6, 1, 2, 3, 4 in page order.
        fragmentList.add( new GysItemFragment(1,1,false));
        fragmentList.add( new GysItemFragment(2,0,false));
        fragmentList.add( new GysItemFragment(3,0,false));
        fragmentList.add( new GysItemFragment(4,1,false));
        // Uses the child fragment manager so the pages are owned by this fragment, not by the
        // activity.
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragmentList.size();
            }
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // Keeps one neighbouring page on each side alive while another is shown.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);//设置菜单显示项
        // Checking a button here triggers onCheckedChanged, which sets the same page again and
        // restyles the labels.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {//让菜单与viewpage页面联动
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Positions outside 0 to 4 leave the buttons unchanged.
                switch (position) {
                    case 0:
                        zjstorage_radio.setChecked(true);
                        break;
                    case 1:
                        zjml_radio.setChecked(true);
                        break;
                    case 2:
                        zjcxjl_radio.setChecked(true);
                        break;
                    case 3:
                        cf_radio.setChecked(true);
                        break;
                    case 4:
                        zjblack_radio.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
        // Refreshes the pager after setup; the list is already filled before the adapter is
        // attached.
        pagerAdapter.notifyDataSetChanged();
    }
    @Override
    public void onCheckedChanged(final RadioGroup radioGroup, @IdRes int checkedId) {
        // Reads the checked button back from the group to find where to scroll.
        int radioButtonId = radioGroup.getCheckedRadioButtonId();
        RadioButton rb = (RadioButton) radioGroup.findViewById(radioButtonId);
        int idx = radioGroup.indexOfChild(rb);
        // Scrolls the strip so the chosen button's left edge sits 100 px in from the strip's left,
        // e.g. a button at left 340 scrolls to 240.
        mHorizontalScrollView.smoothScrollTo(rb.getLeft() - 100, 0);//滚动
        switch (checkedId) {
            case R.id.zjstorage_radio:
                // Each case sets the chosen label to px44 and the other four to px40, so exactly
                // one label is enlarged at a time.
                zjstorage_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px44));
                zjml_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                zjcxjl_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                cf_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                zjblack_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                viewPager.setCurrentItem(0);//设置菜单显示项
                break;
            case R.id.zjml_radio:
                zjml_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px44));
                zjstorage_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                zjcxjl_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                cf_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                zjblack_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                viewPager.setCurrentItem(1);//设置菜单显示项
                break;
            case R.id.zjcxjl_radio:
                zjml_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                zjcxjl_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px44));
                zjstorage_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                cf_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                zjblack_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                viewPager.setCurrentItem(2);//设置菜单显示项
                break;
            case R.id.cf_radio:
                zjstorage_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                zjml_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                zjcxjl_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                cf_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px44));
                zjblack_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                viewPager.setCurrentItem(3);//设置菜单显示项
                break;
            case R.id.zjblack_radio:
                zjstorage_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                zjml_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                zjcxjl_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                cf_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                zjblack_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px44));
                viewPager.setCurrentItem(4);//设置菜单显示项
                break;
            default:
                // Ids from views outside these five are ignored.
                break;
        }
    }
    @Override
    protected int getLayoutId() {
        // Layout expected to hold the title bar, scroll strip, radio group and pager ids used
        // above.
        return R.layout.fragment_zj;
    }
}
