/*
 * Shows one of two task lists in a RecyclerView: pending tasks when mReceivedData is non-null,
 * otherwise handled records from mSendData. The same null check on mReceivedData drives holder
 * creation, binding and counting, so the holder subclass created always matches the cast made
 * while binding. Tapping a row puts the row's ids and the fixed module code into a "params" extra
 * and starts TaskDetailActivity for a result with request code 1.
 */
package cn.brilelix.goa.task;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.utils.NetworkUtils;

import java.util.HashMap;
import java.util.List;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.ViewHolder> {

	/**
	 * Pending rows. When this is non-null it fixes the mode for the whole adapter, even if the
	 * list is empty.
	 */
	private List<Task.DataBeanX.DataBean> mReceivedData;
	/**
	 * Handled rows, read only when mReceivedData is null. If both lists are null, getItemCount
	 * returns 0 and nothing is bound.
	 */
	private List<TaskRecord.DataBeanX.DataBean> mSendData;

	/**
	 * Activity that starts the detail screen, so its result comes back with request code 1, the
	 * code CategoryListFragment.onActivityResult checks.
	 */
	private Activity ac;

	public CategoryListAdapter(List<Task.DataBeanX.DataBean> items, Activity ac, List<TaskRecord.DataBeanX.DataBean> mSendData) {
		mReceivedData = items;
		this.mSendData = mSendData;
		this.ac = ac;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The layout and the holder class follow the list mode, not viewType, so every holder from
		// one adapter has the same subclass.
		if (mReceivedData != null) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.list_task_detail, parent, false);
			return new RViewHolder(view);
		} else {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.list_task_detail_done, parent, false);
			return new SViewHolder(view);
		}
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {

		if (mReceivedData != null) {
			final Task.DataBeanX.DataBean bean = mReceivedData.get(position);
			holder.mBoundString = "" + bean.getTitle();
			holder.mTitle.setText("" + bean.getTitle());
			// This cast holds because onCreateViewHolder creates an RViewHolder whenever
			// mReceivedData is non-null.
			RViewHolder rViewHolder = (RViewHolder) holder;
			rViewHolder.createPersonName.setText("发起人：" + bean.getProcessStarter());
			rViewHolder.curActivityName.setText("当前步骤：" + bean.getName());
			rViewHolder.prevName.setText("上一步骤：" + bean.getPrevName());
			rViewHolder.arriveDate.setText("到达时间：" + bean.getArriveDate());
			// The lambda captures this row's bean. A recycled holder gets a new listener on every
			// bind, so a tap always opens the row that was bound last.
			holder.mView.setOnClickListener(v -> {

				Intent pushIntent = new Intent(ac, TaskDetailActivity.class);
				HashMap<String, Object> params = new HashMap<>();
				// Pending rows send the record id as processFormId and also send taskId. Handled
				// rows below send only processFormId.
				params.put("processFormId", bean.getRecordId());
				params.put("taskId", bean.getTaskId());
				params.put("moduleCode", "collApproval");
				pushIntent.putExtra("params", NetworkUtils.toParams(params));
				ac.startActivityForResult(pushIntent, 1);
			});
		} else {
			// Reached only when mReceivedData is null. Because getItemCount returns 0 when both
			// lists are null, this is bound only while mSendData is non-null.
			final TaskRecord.DataBeanX.DataBean bean = mSendData.get(position);
			holder.mBoundString = "" + bean.getTitle();
			holder.mTitle.setText("" + bean.getTitle());
			SViewHolder sViewHolder = (SViewHolder) holder;
			sViewHolder.createPersonName.setText("发起人：" + bean.getCreatePersonName());
			sViewHolder.curActivityName.setText("当前步骤：" + bean.getCurActivityName());
			sViewHolder.createDate.setText("办理时间：" + bean.getCreateDate());
			holder.mView.setOnClickListener(v -> {

				Intent pushIntent = new Intent(ac, TaskDetailActivity.class);
				HashMap<String, Object> params = new HashMap<>();
				params.put("processFormId", bean.getProcessFormId());
				params.put("moduleCode", "collApproval");
				pushIntent.putExtra("params", NetworkUtils.toParams(params));
				ac.startActivityForResult(pushIntent, 1);
			});
		}

	}

	@Override
	public int getItemCount() {
		if (mReceivedData != null) {
			return mReceivedData.size();
		} else if (mSendData != null) {
			return mSendData.size();
		} else {
			return 0;
		}
	}


	/**
	 * Holds the views both layouts share. Each layout must contain the title, createPersonName and
	 * curActivityName ids, or findViewById leaves those fields null.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {

		public final View mView;
		public final TextView mTitle;
		public final TextView createPersonName;
		public final TextView curActivityName;
		/**
		 * Title of the row bound last. It is written during binding but not read in this adapter.
		 */
		public String mBoundString;

		public ViewHolder(View view) {
			super(view);
			mView = view;
			mTitle = (TextView) view.findViewById(R.id.title);
			createPersonName = (TextView) view.findViewById(R.id.createPersonName);
			curActivityName = (TextView) view.findViewById(R.id.curActivityName);
		}

		@Override
		public String toString() {
			return super.toString() + " '" + mTitle.getText();
		}
	}


	/**
	 * Adds the previous-step and arrival-time views, which only the pending-task layout has.
	 */
	public static class RViewHolder extends ViewHolder {


		public final TextView prevName;
		public final TextView arriveDate;

		public RViewHolder(View view) {
			super(view);
			prevName = (TextView) view.findViewById(R.id.prevName);
			arriveDate = (TextView) view.findViewById(R.id.arriveDate);
		}


	}

	/**
	 * Adds the handling-time view of the handled-record layout.
	 */
	public static class SViewHolder extends ViewHolder {

		public final TextView createDate;

		public SViewHolder(View view) {
			super(view);
			createDate = (TextView) view.findViewById(R.id.createDate);
		}


	}

}
