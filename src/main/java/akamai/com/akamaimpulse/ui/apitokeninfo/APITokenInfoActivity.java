package akamai.com.akamaimpulse.ui.apitokeninfo;

import akamai.com.akamaimpulse.R;
import akamai.com.akamaimpulse.ui.base.BaseActivity;

import android.os.Bundle;
import android.view.MenuItem;

import com.dalnonex.mpulse.android.aspects.ActivityAspects;

import javax.inject.Inject;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * This activity is responsible for showing the user
 * information that will help guide them to getting
 * an mPulse API token.
 */
public class APITokenInfoActivity extends BaseActivity implements APITokenActivityContract.View{

    /**
     * Static join point for onCreate, filled once by the class initializer before any instance
     * exists.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

  @Inject
  APITokenPresenter <APITokenActivityContract.View> mPresenter;

    static {
        ajc$preClinit();
    }

    // Prepares the join point used to trace onCreate with the mPulse activity aspect.
    private static void ajc$preClinit() {
        Factory factory = new Factory("APITokenInfoActivity.java", APITokenInfoActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "akamai.com.akamaimpulse.ui.apitokeninfo.APITokenInfoActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 21);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before the try so the finally block can always pass it to the aspect, even when
        // setup throws.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_apitoken_info);
            getAppComponent().inject(this);
            //Enable the back button in the actionbar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } finally {
            // Runs on every exit from onCreate, whether it returns normally or throws.
            ActivityAspects.aspectOf().ajc$after$com_dalnonex_mpulse_android_aspects_ActivityAspects$1$6664750c(point);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem){
        // Only the action-bar Up item is handled; any other item is reported as unhandled.
        switch (menuItem.getItemId()){
            case android.R.id.home:
                finish();
                return true;
            default:
                return false;
        }
    }
}
