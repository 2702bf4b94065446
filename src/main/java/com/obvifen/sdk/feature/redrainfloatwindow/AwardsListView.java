/*
 * Shows a popup listing red-rain winners and sends its buttons to other popups through
 * ViewManager. Construction inflates the layout, wires the click handlers, marks
 * RedMainView.isclosecurrentview true and fires a list request. On success the rows are built from
 * RedConfig's red-rain list, each one filling the server, role and money cells of a ListView.
 * Clicking the back image raises the static isshowcheckview flag, which CheckResultview reads to
 * decide whether to query again before showing its result.
 */
package com.obvifen.sdk.feature.redrainfloatwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.sdk.config.RedConfig;
import com.obvifen.sdk.core.protocol.IResonpseCallback;
import com.obvifen.sdk.entity.net.CheckListRedRainApiBean;
import com.obvifen.sdk.feature.ViewManager;
import com.obvifen.sdk.net.RequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AwardsListView extends LinearLayout implements View.OnClickListener {


    private Button closrbutton;
    private Context mContext;
    /**
     * Static and shared by every instance: set here when the user goes back to the result popup,
     * and cleared by CheckResultview after its request succeeds.
     */
    public static boolean isshowcheckview;
    private ImageView awardback;
    private List<HashMap<String, Object>> rows;
    private List<CheckListRedRainApiBean.DataBean> list;


    public AwardsListView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.obvifen_awards_list, this);
        initView();
    }

    private void initView() {

        closrbutton = (Button) findViewById(R.id.closebutton);
        RelativeLayout awardview = (RelativeLayout) findViewById(R.id.awardview);
        awardview.setOnClickListener(this);
        closrbutton.setOnClickListener(this);
        awardback = (ImageView) findViewById(R.id.obvifen_redrain_back);
        awardback.setOnClickListener(this);
        // Set when the popup opens; the close path resets it to false, while the back path leaves
        // it true.
        RedMainView.isclosecurrentview = true;
        RequestHelper.checkListRedRain(new IResonpseCallback() {
            @Override
            public void success(JSONObject data) {

                rows = new ArrayList<HashMap<String, Object>>();

                // The rows come from RedConfig, not from the response data passed in; an empty
                // list leaves the ListView with no adapter.
                list = RedConfig.getInstance().getRedRainList();
                // Each bean becomes one map keyed by the same names the adapter's from-array
                // reads, so the keys here and below must match.
                for(CheckListRedRainApiBean.DataBean bean :list) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("role_name", bean.getRole_name());
                    map.put("server_name", bean.getServer_name());
                    map.put("money", bean.getMoney());
                    rows.add(map);

                    // Built inside the loop, so the adapter is rebuilt and reattached once per row
                    // over all rows added so far; after the last row it holds the full list.
                    SimpleAdapter adapter = new SimpleAdapter(mContext, rows, R.layout.obvifen_red_award_list,
                            new String[]{"server_name", "role_name", "money"},
                            new int[]{R.id.server_name, R.id.role_name, R.id.money});
                    ListView view = (ListView) findViewById(R.id.list_view);
                    view.setDivider(null);
                    view.setAdapter(adapter);
                }
            }

            @Override
            public void fail(JSONObject data) {

            }

            @Override
            public void body(String body) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // clicks on the panel background itself are swallowed
        if (v.getId() != R.id.awardview) {
            if (v.getId() == R.id.obvifen_redrain_back) {
                // Must be set before showCheckRedView so that the new result view queries the
                // server again.
                isshowcheckview = true;
                ViewManager.getInstance().closeRedView();
                ViewManager.getInstance().showCheckRedView();
            } else {
                RedMainView.isclosecurrentview = false;
                ViewManager.getInstance().closeRedView();
            }
        }
    }
}
