/*
 * Shows the user's transaction history and their remaining quota. onCreate attaches a
 * CustomAdapter that shares historyList, then starts two independent GET requests whose URLs carry
 * the session id from the app-wide login result. The history response becomes HistoryEntry objects
 * appended to the shared list. The quota response sets the title text to either remaining days or
 * remaining SMS count. Both callbacks treat status "0" as success, show the server's desc only for
 * status "-1", and ignore network failures.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jietongbao.jtb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zalvevia.foxbigdata.com.jerryapplication.MyApp;
import zalvevia.foxbigdata.com.jerryapplication.a.ApiClient;
import zalvevia.foxbigdata.com.jerryapplication.a.ResultCallback;
import zalvevia.foxbigdata.com.jerryapplication.adapter.CustomAdapter;
import zalvevia.foxbigdata.com.jerryapplication.data.HistoryEntry;
import zalvevia.foxbigdata.com.jerryapplication.data.LastEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomHistory extends BaseActivity {

    @BindView( R.id.tv_recycle )
    RecyclerView recyclerView;

    @BindView( R.id.tv_title )
    TextView tv_title;

    private CustomAdapter adapter;
    /**
     * The adapter was given this same list, so entries added here show up once the adapter is
     * notified. Entries are only ever appended.
     */
    private List<HistoryEntry> historyList = new ArrayList<>();

    @OnClick( R.id.iv_back )
    public void onBack( View view ) {
        finish();
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.activity_custom_history );
        ButterKnife.bind( this );

        LinearLayoutManager layoutManager = new LinearLayoutManager( this );
        layoutManager.setOrientation( LinearLayoutManager.VERTICAL );
        recyclerView.setLayoutManager( layoutManager );

        adapter = new CustomAdapter( this, historyList );
        recyclerView.setAdapter( adapter );

        loadRemainingQuota();
        loadHistory();
    }

    private void loadHistory() {
        HashMap params = new HashMap<>();
        ApiClient client = new ApiClient( "HttpTaskKey_" + hashCode() );
        client.get( "http://server.example:8080/a/app/commodityTransaction/list;JSESSIONID=" + MyApp.getInstance().getLoginResult().getSessionid(), params, new ResultCallback<String>() {
            @Override
            protected void onSuccess( String result ) {

                // If the body is not valid JSON these values remain, so status "-1" sends control
                // to the error branch and jsonObject is never read. A missing status key gives an
                // empty string from optString, which matches neither branch and shows nothing.
                String status = "-1";
                String desc = "";
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject( result );
                    status = jsonObject.optString( "status" );
                    desc = jsonObject.optString( "desc" );
                } catch ( JSONException e ) {
                    e.printStackTrace();
                }

                if ( TextUtils.equals( status, "0" ) ) {
                    JSONArray array = jsonObject.optJSONArray( "data" );

                    if ( array != null && array.length() > 0 ) {
                        // Each array element is turned back into text with toString and parsed on
                        // its own into a HistoryEntry. The results are appended to earlier
                        // entries, not swapped in for them.
                        for ( int i = 0; i < array.length(); i++ ) {
                            Gson gson = new Gson();
                            HistoryEntry historyEntry = gson.fromJson( array.opt( i ).toString(), HistoryEntry.class );
                            historyList.add( historyEntry );
                        }
                        adapter.notifyDataSetChanged();

                    } else {
                        // A missing or empty data array only shows a toast and leaves the list
                        // unchanged.
                        Toast.makeText( CustomHistory.this, "Service - 数据为空", Toast.LENGTH_SHORT ).show();
                    }
                } else {
                    if ( TextUtils.equals( status, "-1" ) ) {
                        Toast.makeText( CustomHistory.this, desc, Toast.LENGTH_SHORT ).show();
                    }
                }
            }

            // A failed request leaves the list as it was, with no message.
            @Override
            protected void onFailure( int errorCode, String errorMsg ) {

            }
        } );
    }

    private void loadRemainingQuota() {
        HashMap params = new HashMap<>();
        ApiClient client = new ApiClient( "HttpTaskKey_" + hashCode() );
        client.get( "http://server.example:8080/a/app/userConfig/getRemainingDaysAndSmsNumber;JSESSIONID=" + MyApp.getInstance().getLoginResult().getSessionid(), params, new ResultCallback<String>() {
            @Override
            protected void onSuccess( String result ) {

                String status = "-1";
                String desc = "";
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject( result );
                    status = jsonObject.optString( "status" );
                    desc = jsonObject.optString( "desc" );
                } catch ( JSONException e ) {
                    e.printStackTrace();
                }

                if ( TextUtils.equals( status, "0" ) ) {

                    // The data value, read as a string, is parsed by Gson into a LastEntry; an
                    // empty data value leaves the title untouched.
                    String data = jsonObject.optString( "data" );

                    if ( !TextUtils.isEmpty( data ) ) {
                        StringBuilder sb = new StringBuilder();
                        Gson gson = new Gson();
                        LastEntry entry = gson.fromJson( data, LastEntry.class );
                        // Prefer the remaining days; fall back to the remaining SMS count
                        if ( !TextUtils.isEmpty( entry.getRemainDays() ) && !TextUtils.equals( entry.getRemainDays(), "0" ) ) {

                            // Example: remainDays "15" gives "15天"; remainDays "0" with
                            // remainSmsNumber "200" gives "200条".
                            sb.append( entry.getRemainDays() );
                            sb.append( "天" );

                        } else if ( !TextUtils.isEmpty( entry.getRemainSmsNumber() ) && !TextUtils.equals( entry.getRemainSmsNumber(), "0" ) ) {
                            sb.append( entry.getRemainSmsNumber() );
                            sb.append( "条" );

                        } else {
                            // When both counts are empty or "0", the callback returns early and
                            // the title keeps whatever it showed before.
                            return;
                        }
                        tv_title.setText( sb.toString() );
                    }

                } else {
                    if ( TextUtils.equals( status, "-1" ) ) {
                        Toast.makeText( CustomHistory.this, desc, Toast.LENGTH_SHORT ).show();
                    }
                }
            }

            // As in loadHistory, a failed request leaves the title unchanged and shows nothing.
            @Override
            protected void onFailure( int errorCode, String errorMsg ) {

            }
        } );
    }


}
