/*
 * Sends document-creation, signature-save and signature-delete requests to the revision server
 * through RevisionBridge, judging each reply with isSuccessAndSetErrorCode. createDocByType runs
 * on the calling thread. saveRevision and deleteRevision start AsyncTasks that make their requests
 * in the background and report progress and results to caller callbacks. The document id, subject
 * and request id travel through static RevisionConstants fields written just before each request,
 * so a later request sees whatever values were written most recently.
 */
package com.almetix.iapprevision_iwebrevision;

import android.content.Context;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.Log;

import com.almetix.iapprevision.SavingRevisionEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * iAppRevisionServer 处理iWeb对象的保存和删除
 */
public class iAppRevisionServer extends iAppRevision {
	private Context context;

	public iAppRevisionServer(Context context) {
		this.context = context;
	}

	/**
	 * 创建文档类型
	 *
	 */
	public static enum DocType {
		/** 发文 */
		TYPE_FW,
		/** 收文 */
		TYPE_SW;
	}

	/******************** 自定义接口 ********************/
	/**
	 * 创建文档
	 *
	 * @return 是否创建成功。
	 */
	public boolean createDocByType(String docId, String docSubject, DocType docType) {
		// 系统当前时间的毫秒数
		RevisionConstants.requestId = "" + (new Date()).getTime();
		RevisionConstants.docId = docId;
		RevisionConstants.docSubject = docSubject;
		// requestId was just set to the current time in milliseconds, so each creation call
		// carries a new request id.
		RevisionBridge revisionBridge = new RevisionBridge(RevisionBridge.serverUrl);
		String webResultString = null;
		try {
			// TYPE_FW maps to "1" and TYPE_SW to "2"; a null docType keeps the default "1".
			String type = "1"; // 发文
			if(docType == DocType.TYPE_FW){
				type = "1";
			}else if(docType == DocType.TYPE_SW){
				type = "2";
			}
			revisionBridge.setDocType(type);
			webResultString = revisionBridge.webGetMsgByName(revisionBridge, "SAVEDOC");
		} catch (Exception e) {
			// The exception text replaces the reply, so it is judged the same way as a server
			// answer.
			webResultString = "createDoc error:" + e.toString();
		}
		// 如果处于调试阶段，记录返回的结果
		if (iAppRevision.isDebug)
			Log.i("iAppRevision", "createDoc:" + webResultString);
		// 判断结果是否正常
		if (this.isSuccessAndSetErrorCode(webResultString)) {
			return true;
		} else {
			// Only ERROR_CODE_DATA_NULL is relabelled as ERROR_CODE_CREATE_DOC_ERROR; any other
			// code is left unchanged.
			if(ERROR_CODE == iAppRevisionCommon.ErrorCode.ERROR_CODE_DATA_NULL){
				ERROR_CODE = iAppRevisionCommon.ErrorCode.ERROR_CODE_CREATE_DOC_ERROR; //创建文档失败
			}
			return false;
		}
	}

	/**
	 * 保存多个签批对象
	 * 
	 * @param iappRevisionList
	 *            签批相关信息集合
	 */
	public void saveRevision(String docId, String markId, String docSubject,
			List<SavingRevisionEntity> iappRevisionList,
			iAppSaveCallBack saveCallBack) {
		// A null or empty list returns without starting a task, so neither callback is ever
		// called.
		if (iappRevisionList == null || iappRevisionList.size() <= 0) {
			return;
		}
		// 把这些数据赋值给常量
		RevisionConstants.docId = docId;
		RevisionConstants.docSubject = docSubject;
		// Here markId is used as the request id, unlike deleteRevision, which never touches
		// requestId.
		RevisionConstants.requestId = markId;
		// 执行保存的后台管理
		new SaveRevisionTask(iappRevisionList, saveCallBack).execute(new Void[] {});
	}

	/**
	 * 后台保存数据
	 */
	private class SaveRevisionTask extends AsyncTask<Void,String,List<SavingRevisionEntity>>{
		private List<SavingRevisionEntity> iappRevisionList;
		private iAppSaveCallBack saveCallBack;
		
		
		public SaveRevisionTask(List<SavingRevisionEntity> iappRevisionList,iAppSaveCallBack saveCallBack){
			this.iappRevisionList = iappRevisionList;
			this.saveCallBack = saveCallBack;
		}
		
		/***
		 * 后台保存
		 * @param params
		 * @return 保存结果集
		 */
		@Override
		protected  List<SavingRevisionEntity> doInBackground(Void... params) {
			// Runs off the UI thread and handles entities in list order. There is one progress
			// message up front plus one per entity, so a list of three gives four
			// onSaveRevisionState calls.
			List<SavingRevisionEntity> resultList = new ArrayList<SavingRevisionEntity>();
			//发送数据
			this.publishProgress("需保存" + this.iappRevisionList.size() + "条签批数据");
			for(int index = 0; index < this.iappRevisionList.size(); index++){   //多个签批
				SavingRevisionEntity entity = this.iappRevisionList.get(index);
				String webResultString = null;
				String fieldName = entity.getFieldName();
				String fieldValue = entity.getFieldValue();
				String fieldImage = entity.getFieldImage();
				try {
					// Each entity gets its own bridge carrying only that entity's field, office
					// and stamp values.
					RevisionBridge revisionBridge = new RevisionBridge(RevisionBridge.serverUrl);
					revisionBridge.setFieldName(fieldName);
					revisionBridge.setFieldValue(fieldValue);
					revisionBridge.setFieldImage(fieldImage);
					revisionBridge.setOfficeImage(entity.getOfficeImage());
					revisionBridge.setOfficeText(entity.getOfficeText());
					revisionBridge.setOfficeTextStampUser(entity.getOfficeTextStampUser());
					revisionBridge.setOfficeTextStampTime(entity.getOfficeTextStampTime());
					revisionBridge.setCoverHistory(entity.isCoverHistory());
					// 更新进度
					if (iAppRevisionServer.isDebug)
						Log.i("iAppRevision", "call webGetMsgByName begin");
					webResultString = revisionBridge.webGetMsgByName(revisionBridge,"SAVESVGSIGNATURE");
					
				} catch (Exception e) {
					// A thrown exception becomes an "error:" reply, so the entity is still
					// reported and the loop continues with the next one.
					webResultString = "error:"+e.toString();
					Log.e("iAppRevision", fieldName + "SaveRevisionTask:" + webResultString);
				}
				if (iAppRevisionServer.isDebug)
					Log.i("iAppRevision", "call webGetMsgByName end");
				String message = null;
				boolean saveResultIsSuc;
				
				//构造信息
				message = "第"+(index+1)+"条数据："+fieldName + "区域，" +RevisionConstants.docSubject;
				if(iAppRevisionServer.this.isSuccessAndSetErrorCode(webResultString)){
					message += "签批保存成功";
					saveResultIsSuc = true;
					
				}else{
					// A reply containing SocketTimeoutException is marked saved and given a
					// refresh hint. Every other failure is marked not saved, with the raw reply
					// appended.
					if(!webResultString.contains("SocketTimeoutException")){
						message += "区域签批数据保存失败："+webResultString;
						saveResultIsSuc = false;
					}else{
						message += "保存时出现超时，请刷新后再操作";
						saveResultIsSuc = true;
					}
				}
				// The caller's own entity objects are updated in place, and those same objects are
				// returned in resultList.
				entity.setSaveIsSuc(saveResultIsSuc);
				
				//保存结果
				resultList.add(entity);
				
				//发送返回信息
				this.publishProgress(message);
			}
			return resultList;
		}
		
		@Override
		protected void onPostExecute(List<SavingRevisionEntity> result) {
			super.onPostExecute(result);
			// onPostExecute runs on the UI thread, so the finish callback arrives there after
			// every entity has been processed.
			notifySaveFinish(result);
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			notifySaveState(values);
		}
		
		// 执行保存进度，将进度信息传给回调函数
		protected void notifySaveState(String... values) {
			if (this.saveCallBack != null) {
				// Only the first value is forwarded, since each publishProgress call here passes a
				// single message.
				saveCallBack.onSaveRevisionState(values[0]);
			}
		}

		// 保存完成，将保存的结果传给回调函数
		protected void notifySaveFinish(List<SavingRevisionEntity> result) {
			// A null callback is allowed; results are then simply dropped.
			if (this.saveCallBack != null) {
				saveCallBack.onSaveRevisionFinish(result);
			}
		}
	}

	/**
	 * 删除印章
	 *
	 * @param docId
	 *            文档ID
	 * @param markId
	 *            文档唯一标识
	 */
	public void deleteRevision(String docId, String markId, String fieldName,
			String docSubject, iAppDelCallBack iAppDelCallBack) {
		// The user id is taken from RevisionConstants.authorId at the time of this call and passed
		// to the task, and markId goes to the task directly.
		RevisionConstants.docId = docId;
		RevisionConstants.docSubject = docSubject;
		// 执行删除的后台管理
		new DeleteRevisionTask(markId, fieldName, RevisionConstants.authorId, iAppDelCallBack)
				.execute(new Void[] {});
	}

	/**
	 * 删除印章
	 * 
	 * @param markId
	 *            标识ID
	 * @param fieldName
	 *            字段名称
	 * @param userId
	 *            用户名
	 * 
	 * */
	private class DeleteRevisionTask extends AsyncTask<Void, Void, Boolean> {

		private iAppDelCallBack iAppDelCallBack;
		private String fieldName;
		private String markId;
		private String userId;

		public DeleteRevisionTask(String markId, String fieldName, String userId,
				iAppDelCallBack iAppDelCallBack) {
			this.fieldName = fieldName;
			this.markId = markId;
			this.userId = userId;
			this.iAppDelCallBack = iAppDelCallBack;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Runs on a background thread; any exception during the request yields false.
			return this.deleteSignature(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			this.notifyDeleteFinish(result);
		}

		protected Boolean deleteSignature(Void... params) {
			String webResultString = null;
			try {
				RevisionBridge revisionBridge = new RevisionBridge(RevisionBridge.serverUrl);
				revisionBridge.setMarkId(this.markId);
				revisionBridge.setUserId(this.userId);
				revisionBridge.setFieldName(this.fieldName);

				if (iAppRevision.isDebug)
					Log.i("iAppRevision", "call webGetMsgByName begin");
				//调用删除接口
				webResultString = revisionBridge.webGetMsgByName(revisionBridge, "DELSIGNATURE");
				if (iAppRevision.isDebug)
					Log.i("iAppRevision", "call webGetMsgByName end webString == " + webResultString);
				// The delete succeeds only when the reply passes isSuccessAndSetErrorCode, which
				// also updates the error state of this object.
				return iAppRevisionServer.this.isSuccessAndSetErrorCode(webResultString);
			} catch (Exception e) {
				webResultString = "error:"+e.toString();
				Log.e("iAppRevision",
						"saveRevisionByView error:" + e.toString());
				return false;
			}
		}

		protected void notifyDeleteFinish(Boolean result) {
			// With a null callback the result is discarded.
			if (this.iAppDelCallBack != null) {
				this.iAppDelCallBack.onDelRevisionFinish(result);
			}
		}
	}

	/**
	 * 保存后回调接口
	 *
	 */
	public interface iAppSaveCallBack {
		/**
		 * 保存进度回调
		 *
		 * @param state
		 *            保存进度
		 */
		public void onSaveRevisionState(String state);

	
		/**
		 * 保存完成回调
		 *
		 * @param iappRevisionList
		 *            保存结果
		 */
		public void onSaveRevisionFinish(List<SavingRevisionEntity> iappRevisionList);
	}

	/**
	 * 删除后回调接口
	 */
	public interface iAppDelCallBack {
		/**
		 * 删除完成回调
		 *
		 * @param isCompleted
		 *            是否删除成功
		 */
		public void onDelRevisionFinish(boolean isCompleted);
	}

	/**
	 * 加载后的回调接口
	 */
	public interface iAppLoadCallBack {

		/**
		 * 加载进度回调
		 *
		 * @param state
		 *            加载进度
		 */
		public void onLoadingState(String state);

		/**
		 * 加载完成后回调
		 *
		 * @param iappRevisionList
		 *            签批列表
		 */
		public void onLoadRevisionFinish(List<FieldEntity> iappRevisionList);
	}

	/**
	 * With a rectF, this sets the previous rectangle on the field's entity and stores the entity
	 * back. With a null rectF, it stores null for that field instead.
	 */
	public void updateFieldSVGEntity(String field,RectF rectF){
		FieldSVGEntity fse = SVGController.getInstance().getFieldSVGEntity(field);
		if(rectF!=null){
			// getFieldSVGEntity creates the entity when the field has none, but returns the null
			// stored by an earlier call with a null rectF, so fse can still be null (and throw) here.
			fse.setPre_rectF(rectF);
		}else{
			fse = null;
		}
		SVGController.getInstance().setFieldSVGEntity_map(field, fse);
	}
}
