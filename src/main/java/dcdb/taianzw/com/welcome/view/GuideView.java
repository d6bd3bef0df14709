/*
 * Shows a first-run guide as a swipeable pager of bundled images, with a button on the last page
 * that opens the welcome screen and closes the guide. findView must run before init, since init
 * attaches the adapter and the click listener to the views it looks up.
 */
package dcdb.taianzw.com.welcome.view;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.flyco.pageindicator.indicator.FlycoPageIndicaor;
import com.wusy.wusylibrary.base.BaseActivity;

import dcdb.taianzw.com.R;
import dcdb.taianzw.com.util.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideView extends BaseActivity implements ViewPager.OnPageChangeListener {

    private FlycoPageIndicaor indicator;

    private ViewPagerAdapter vpAdapter;
    private List<View> mViewList;
    private ViewPager viewpager;
    private Button btn_go_main;
    /**
     * Both the page count and the last-page index come from this array's length, so adding an
     * image adds a page and moves the button to the new last page.
     */
    private int[] pics = new int[]{R.mipmap.im_yd1, R.mipmap.im_yd2, R.mipmap.im_yd3};

    @Override
    public void findView() {
        btn_go_main = findViewById(R.id.btn_go_main);
        viewpager = findViewById(R.id.viewpager);
        viewpager.setOnPageChangeListener(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_guide;
    }

    @Override
    public void init() {

        initData();

        btn_go_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GuideView.this, WelcomeView.class);
                startActivity(intent);
                // Finishing removes the guide from the back stack, so Back does not return to it.
                finish();
            }
        });

    }

    private void initData() {

        mViewList = new ArrayList<>();

        for (int i = 0; i < pics.length; i++) {
            //初始化每一个页面
            ImageView view = new ImageView(this);
            // FIT_XY stretches each image to fill its page, ignoring its aspect ratio.
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(this).load(pics[i]).into(view);
            mViewList.add(view);
        }

        vpAdapter = new ViewPagerAdapter(mViewList);
        viewpager.setAdapter(vpAdapter);

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // Called repeatedly while dragging, with position set to the leftmost visible page. A
        // swipe from page 1 toward page 2 therefore keeps the button hidden until page 2 becomes
        // the leftmost page.
        animaLoadVisible(position);

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {

    }

    private void animaLoadVisible(int position) {
        if (pics.length - 1 == position) {
            btn_go_main.setVisibility(View.VISIBLE);
        } else {
            btn_go_main.setVisibility(View.GONE);
        }
    }
}
