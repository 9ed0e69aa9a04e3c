/*
 * Receives the WeChat payment result and carries out the follow-up step that the static
 * Constant.payType picked before payment. Success for "order" sets Constant.isPay to "60" and
 * closes the confirm and detail screens; success for "promote" opens a result page chosen from the
 * promotion type. Errors and cancellation reset Constant.isPay to "0" and show a toast.
 */
package com.example.makeupproject.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.PleaseLookForwardActivity;
import com.example.makeupproject.activity.me.myshop.goods.ItemGoodsPromoteActivity;
import com.example.makeupproject.activity.order.OrderDetailsActivity;
import com.example.makeupproject.activity.order.SureOrderActivity;
import com.example.makeupproject.base.Constant;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;
    private TextView tv_result;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

       tv_result = (TextView)findViewById(R.id.tv_result);


		
    	// The SDK instance must exist before handleIntent, which passes the payment result to
    	// onResp.
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Updating the stored intent means a repeated result arriving on the running instance is
		// handled like the first one.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// Only payment responses are handled; any other response type leaves the activity open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			switch (resp.errCode) {
				case 0: // 支付成功
					// isPay is set to "60" first, then both order screens are closed through their
					// static instances, each only when it is non-null.
					if ("order".equals (Constant.payType)) {
						Constant.isPay = "60";
						if (SureOrderActivity.mActivity != null) {
							SureOrderActivity.mActivity.finish ();
						}
						if (OrderDetailsActivity.mActivity != null) {
							OrderDetailsActivity.mActivity.finish ();
						}
					} else if ("promote".equals (Constant.payType))
					{
						Constant.isPay = "0";
						Intent intent = new Intent ();
						intent.setClass (WXPayEntryActivity.this, PleaseLookForwardActivity.class);
						intent.putExtra ("title", "支付成功");
						// Promotion types "1" to "5" each pick an image and headline; another
						// value adds neither extra, while null params gives the default image and
						// a generic headline.
						if (ItemGoodsPromoteActivity.params != null) {
							String type = ItemGoodsPromoteActivity.params.getType ();
							if ("1".equals (type)) {
								intent.putExtra ("img", R.mipmap.daily_news);
								intent.putExtra ("top", "商品已经推荐到今日上新啦");
							} else if ("2".equals (type)) {
								intent.putExtra ("img", R.mipmap.must_buy);
								intent.putExtra ("top", "商品已经推荐到必买清单啦");
							} else if ("3".equals (type)) {
								intent.putExtra ("img", R.mipmap.coushu_specil);
								intent.putExtra ("top", "商品已经推荐到凑数专场啦");
							} else if ("4".equals (type)) {
								intent.putExtra ("img", R.mipmap.billboard);
								intent.putExtra ("top", "商品已经推荐到热销榜单啦");
							} else if ("5".equals (type)) {
								intent.putExtra ("img", R.mipmap.pagedefault);
								intent.putExtra ("top", "商品已经推荐到助农项目啦");
							}
						} else {
							intent.putExtra ("img", R.mipmap.daily_news);
							intent.putExtra ("top", "商品已经成功推荐啦");
						}
						intent.putExtra ("bottom", "快去查看吧！");
						intent.putExtra ("name", "支付成功");
						startActivity (intent);
						// The promotion popup is dismissed only after the result page has started.
						if (ItemGoodsPromoteActivity.photoPhotoMenuWindow != null) {
							ItemGoodsPromoteActivity.photoPhotoMenuWindow.dismiss ();
						}
					}

					finish ();
					break;
				// Payment error and user cancel both reset isPay to "0", so no later screen treats
				// the order as paid.
				case -1: // 错误
					Constant.isPay = "0";
					Toast.makeText (WXPayEntryActivity.this, "支付错误!", Toast.LENGTH_SHORT).show ();
					finish ();
					break;
				case -2://用户取消
					Constant.isPay = "0";
					Toast.makeText (WXPayEntryActivity.this, "用户取消支付！", Toast.LENGTH_SHORT).show ();
					finish ();
					break;
			}
			// Closes the activity for every payment result, including codes that no case matches.
			finish ();
		}
	}
}
