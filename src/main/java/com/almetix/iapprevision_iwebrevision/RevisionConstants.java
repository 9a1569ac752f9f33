package com.almetix.iapprevision_iwebrevision;

/**
 * Static fields shared by every caller; createDoc and updateDoc overwrite requestId, docId and
 * docSubject.
 */
final class RevisionConstants {

	/**
	 * 文档ID 客户端需初始化
	 */
	protected static String docId = "";
	/**
	 * 签批请求ID
	 */
	protected static String requestId = "";
	/**
	 * 文档形成人
	 */
	protected static String authorName = "";

	/**
	 * 文档形成人 表单系统中的ID
	 */
	protected static String authorId = "";

	/**
	 * 审核人
	 */
	protected static String approverName = "";

	/**
	 * 系统参数 客户端需初始化 强制
	 */
	protected static String docSubject = "";

	protected static String flowName = "";

	/**
	 * 文档所处流程步骤
	 */
	protected static String flowId = "";

	/**
	 * 签章保存路径
	 */
	protected static String sealPath = "";

	/**
	 * 图片后缀
	 */
	protected static String imageSuffix = ".jpg";

	/**
	 * 当前用户用于获取本地签名图片的文件名 客户端需初始化 强制
	 */
	protected static String imageName;

	/**
	 * 正文标题格式 关于XXX的决定
	 */
	protected static String titleFormat = "关于XXX的决定";

	/**
	 * 标题文字 客户端需初始化
	 */
	protected static String titleText;

	/**
	 * 后缀文字
	 */
	protected static String suffixText = "决定";
	/**
	 * 系统参数 客户端需初始化 强制
	 */
	protected static String versionCode = "1";

	/**
	 * 主办人 客户端需初始化 强制
	 */
	protected static String ownerName;

	/**
	 * 主办人ID 客户端需初始化 强制
	 */
	protected static String ownerId;

	/**
	 * 文档号
	 */
	protected static String docNumber = "EXAMPLECO-NC-2011-XX";

	/**
	 * 保密级别
	 */
	protected static String levelText = "一般";

	/**
	 * 流转状态 已起草完成
	 */
	protected static String statusOne = "已起草完成";

	/**
	 * 流转状态 处理中...
	 */
	protected static String statusTwo = "处理中...";

	/**
	 * 意见填写分类名称 市场部
	 */
	protected static String groupName = "市场部";

	/**
	 * 份数
	 */
	protected static String copiesText = "10份";

	/**
	 * 用于保存当前签章本地图片 客户端需初始化
	 */
	protected static byte[] imageBytes;

}
