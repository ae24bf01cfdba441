/*
 * Car model picker for the series id passed in the "pid" extra. The id is posted as "pserid", and
 * the returned groups are flattened into one row per model. Only the first model in each group has
 * its type set to "true". Tapping a row posts a Message with what = 5 on RxBus, carrying the model
 * name and id, then finishes the screen. The refresh button empties the list and repeats the
 * request.
 */
package co.cymebex.breakdownservices.rescueorder;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.cymebex.breakdownservices.R;
import co.cymebex.breakdownservices.adapter.ChooseCarTypeAdapter;
import co.cymebex.breakdownservices.base.BaseActivity;
import co.cymebex.breakdownservices.bean.ChooseCarTypeBean;
import co.cymebex.breakdownservices.bean.StyleCar;
import co.cymebex.breakdownservices.constants.URLs;
import co.cymebex.breakdownservices.net.AsyncHttpPost;
import co.cymebex.breakdownservices.net.ThreadCallBack;
import co.cymebex.breakdownservices.rxbus.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseCarTypeActivity extends BaseActivity{

	private List<ChooseCarTypeBean> sourceDateList ;
	private TextView title;
	private TextView carname;
	private TextView cartype;
	private ListView countryLvcountry;
	private ChooseCarTypeAdapter adapter ;
	private RelativeLayout titleLayout;
	
	private int lastFirstVisibleItem = -1;
	private Bundle bundle;
	//车系id
	private String mPid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_choosecartype);
		
		setTitleContent("选择车型");
		
		countryLvcountry=findViewById(R.id.country_lvcountry);
		
		mPid=getIntent().getStringExtra("pid");
		
		sourceDateList = new ArrayList<ChooseCarTypeBean>();
		getSeriseList(mPid);
	}
	
	public void onBackClick(View v) {
		finish();
	}
	
	public void onRefreshClick(View v) {
		// Existing rows are cleared and the adapter is notified before the request goes out, so
		// old rows disappear while the new request runs.
		sourceDateList.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		getSeriseList(mPid);
	}
	
	
	private void getSeriseList(String pid) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pserid", pid);
		new AsyncHttpPost<StyleCar>(new ThreadCallBack() {
			@Override
			public void onCallbackFromThread(String url, Object obj) {
			}

			@Override
			public void onCallbackFromThreadError(String url, Object obj) {
			}

			@Override
			public void onCallBackFromThread(String url, int requestCode, Object obj) {
				StyleCar styleCar = (StyleCar)obj;
				// The list is cleared again in the callback, so it holds only the rows from the
				// latest response.
				sourceDateList.clear();
				for(int i=0;i<styleCar.getData().size();i++){
					for(int j=0;j<styleCar.getData().get(i).getList().size();j++){
						ChooseCarTypeBean bean=new ChooseCarTypeBean();
						// Each row takes its sort letters and bid from its group (name and serid),
						// and its pserid and name from the model (mid and name).
						bean.setSortLetters(styleCar.getData().get(i).getName());
						bean.setBid(styleCar.getData().get(i).getSerid()+"");
						bean.setPserid(styleCar.getData().get(i).getList().get(j).getMid()+"");
						bean.setName(styleCar.getData().get(i).getList().get(j).getName());
						// Within each group, j == 0 marks only the first row "true"; every later
						// row is "false".
						if(j==0){
							bean.setType("true");
						}else{
							bean.setType("false");
						}
						sourceDateList.add(bean);
					}
				}

				// Every response replaces both the adapter and the click listener.
				adapter = new ChooseCarTypeAdapter(mContext, sourceDateList);
				countryLvcountry.setAdapter(adapter);
				
				countryLvcountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView, int position,
							long id) {
						Message msg = new Message();
						Bundle bundle = new Bundle();
						// The list has no header views, so position indexes sourceDateList
						// directly.
						bundle.putString("carstyle", sourceDateList.get(position).getName());
						bundle.putString("carstyleid", sourceDateList.get(position).getPserid());
						msg.obj = bundle;
						// RxBus subscribers tell this message apart by what = 5; the Bundle
						// carries "carstyle" and "carstyleid".
						msg.what = 5;
						RxBus.getDefault().post(msg);
						finish();
					}
				});
			}

			@Override
			public void onCallBackFromThreadError(String url, int requestCode, Object obj) {
			}
		}, URLs.GET_SERISE_LIST, params, 1003, StyleCar.class, mContext);
	}
}
