/*
 * Shows an author's introduction, passed in the launching intent's "authorIntro" extra, in a
 * bundled KaiTi font over a randomly chosen background. It closes with a slide-right animation,
 * whether from the back button in the layout or the hardware back key. A banner ad is created only
 * once a fixed timestamp has passed.
 */
package org.vv.tang300;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;

import org.vv.business.GDTBanner;

public class AuthorIntroActivity extends Activity {

    private static final String TAG = "AuthorIntroActivity";


    TextView tvContent;
    private Typeface mFace;
    Button btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_intro);

        // 到达指定时间后才显示广告
        if(System.currentTimeMillis()>1506758838147L){
            new GDTBanner(this);
        }
        // 创建字体
        mFace = Typeface.createFromAsset(getAssets(), "fonts/kaitiGB2312.ttf");

        Random rand = new Random();
        // nextInt(7) gives 0..6, so randNum runs from 2 to 8 and the drawable name runs from bg2
        // to bg8.
        int randNum=rand.nextInt(7)+2;//随机显示一张图片
        System.out.println(randNum);
        String imgName = "bg" + randNum;
        int resId = getResources().getIdentifier(imgName, "drawable", getPackageName());
        LinearLayout llRoot=(LinearLayout)findViewById(R.id.ll_root);
        llRoot.setBackgroundResource(resId);

        String authorIntro = getIntent().getStringExtra("authorIntro");
        tvContent=(TextView) findViewById(R.id.tv_content);
        tvContent.setTypeface(mFace);
        btnBack=(Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // This runs right after finish so the exit uses the slide-right animations instead
                // of the default transition; onKeyDown repeats the same pair for the hardware back
                // key.
                overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
            }
        });
        tvContent.setText(authorIntro);

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {//返回
                this.finish();
                this.overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
                // Returning true consumes the key, so the default back handling does not run after
                // this finish.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


}
