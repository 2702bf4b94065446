/*
 * Shows an exit dialog with an optional banner image and four tap targets. Close cancels the
 * dialog, and the banner opens CommMessage.quitwebsite in the SDK's browser activity when that URL
 * is non-empty. Quit hands off to the SDK manager's Ondestroy. The forum link opens HttpReq.bbsurl
 * in an external browser, with login parameters appended once a login has succeeded.
 */
package cn.obvifen.sdk.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvifen.sdk.QdSdkManager;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.entity.ObvifenBaseInfo;
import cn.obvifen.sdk.floatwind.FloatWindowActivityDetail;
import cn.obvifen.sdk.login.utils.HttpReq;
import cn.obvifen.sdk.utils.CommMessage;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Map;

public class QuitDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	
	private ImageView mCloseView;
	
	private ImageView mCenterView;
	
	private TextView mQuiTextView;
	
	private TextView mBbsTextView;
	
	/**
	 * The context is kept for resource lookups by name and for starting activities.
	 */
	public QuitDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutInflater.from(mContext).inflate(ResUtil.getLayoutId(mContext, "obvifen_backpress"), null));
		
		setCanceledOnTouchOutside(false);
		
		mCloseView = (ImageView)findViewById(ResUtil.getId(mContext, "obvifen_backpress_close"));
		mCenterView = (ImageView)findViewById(ResUtil.getId(mContext, "obvifen_backpress_image"));
		mQuiTextView = (TextView)findViewById(ResUtil.getId(mContext, "obvifen_backpress_quit"));
		mBbsTextView = (TextView)findViewById(ResUtil.getId(mContext, "obvifen_backpress_bbs"));
		// The banner loads only when an image file is set; otherwise the layout's own image stays.
		// Glide shows a 10% thumbnail first and caches on disk.
		if(CommMessage.sQuitDialogImageFile != null) {
			Log.e("quitdialogglide", "quitdialogglide");
			Glide.with(mContext)
					.load(CommMessage.sQuitDialogImageFile)
					.dontAnimate()
					.thumbnail(0.1f)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(mCenterView);
		}
		
		mCloseView.setOnClickListener(this);
		mCenterView.setOnClickListener(this);
		mQuiTextView.setOnClickListener(this);
		mBbsTextView.setOnClickListener(this);
		
		
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		
		if(vid == ResUtil.getId(mContext, "obvifen_backpress_close")) {
			cancel();
		} else if(vid == ResUtil.getId(mContext, "obvifen_backpress_image")) {
			String bannerUrl = CommMessage.quitwebsite;
			Log.e("openbrowser", "openbrowser:" +  bannerUrl);
			
			// An empty URL leaves the tap with no effect; NEW_TASK allows starting from a context
			// that may not be an activity.
			if(!bannerUrl.equals("")) {
				Intent intent = new Intent(mContext, FloatWindowActivityDetail.class);
				intent.putExtra("custombrowserurl", bannerUrl);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		}else if(vid == ResUtil.getId(mContext, "obvifen_backpress_quit")){
			// Quit does not dismiss the dialog itself; the SDK manager handles shutdown.
			QdSdkManager.getInstance().Ondestroy();
		} else if(vid == ResUtil.getId(mContext, "obvifen_backpress_bbs")) {
			String url = HttpReq.bbsurl;
			// Parameters are added only after a login, so a logged-out user gets the bare forum
			// URL.
			if(CommMessage.havedlogin) {
				Map<String, String> params = ObvifenBaseInfo.getInstance().getQuitbbsParams(mContext);
				// Appends each parameter as "&key=value" with the value URL-encoded, e.g. {a=1, b=x y}
				// becomes "&a=1&b=x%20y".
				StringBuilder strparams = new StringBuilder();
				for (Map.Entry<String, String> entry : params.entrySet()) {
					strparams.append('&').append(entry.getKey()).append('=').append(Uri.encode(entry.getValue()));
				}
				url = HttpReq.bbsurl + strparams;
				Log.e("bbsurl", "bbsurl:" + url);
			}
			// ACTION_VIEW hands the URL to whichever external app handles it, usually a browser.
			Intent brointent = new Intent(Intent.ACTION_VIEW,   
			        Uri.parse(url));  
			brointent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(brointent); 
		}
	}

}
