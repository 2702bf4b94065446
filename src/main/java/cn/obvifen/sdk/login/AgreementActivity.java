/*
 * Shows the agreement text from the bundled asset Protocol.txt in a scrollable text view, with a
 * back button that closes the screen; start launches it from any context, and initView loads the
 * whole asset before first display.
 */
package cn.obvifen.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvifen.sdk.core.utils.ResUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class AgreementActivity extends Activity implements View.OnClickListener {
	static Context mContext = null;
	private ImageView returnBtn;
	private TextView agreementText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

	
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Resources are resolved through this activity, so it also opens when recreated by the
		// system or launched with a plain Intent.
		this.setContentView(ResUtil.getLayoutId(this, "obvifen_agreement"));
		initView();
	}

	private void initView() {
		// 返回按钮
		returnBtn = (ImageView) findViewById(ResUtil.getId(this,
				"obvifen_agreement_back"));
		returnBtn.setOnClickListener(this);

		agreementText = (TextView) findViewById(ResUtil.getId(this,
				"obvifen_agreement_text"));
		// ScrollingMovementMethod lets the TextView scroll its own content, so the full agreement
		// text can be scrolled.
		agreementText.setMovementMethod(ScrollingMovementMethod.getInstance());
		agreementText.setText(getFromAssets("Protocol.txt"));

	}

	@Override
	public void onClick(View v) {
		// 按钮返回
		if (v.getId() == ResUtil.getId(this, "obvifen_agreement_back")) {
			onBackPressed();
		}

	}

	public static void start(Context cxt) {
		if (cxt != null) {
			mContext = cxt;
			Intent intent = new Intent(cxt, AgreementActivity.class);
			// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
			// that is not an Activity; a null context launches nothing.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			cxt.startActivity(intent);
		}
	}

	/**
	 * Each line is appended with a trailing newline, so lines "a" and "b" yield "a\nb\n"; on any
	 * failure the stack trace is printed and the text read so far is returned, empty if the asset
	 * could not be opened.
	 */
	public String getFromAssets(String fileName)

	{

		String result = "";

		try (BufferedReader bufReader = new BufferedReader(new InputStreamReader(getResources()

			.getAssets().open(fileName))))

		{

			String line = "";

			while ((line = bufReader.readLine()) != null) {

				result += line;
				result += "\n";
			}

		}

		catch (Exception e)

		{

			e.printStackTrace();

		}

		return result;

	}


}
