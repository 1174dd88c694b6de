/*
 * Groups the string names of workflow-engine plugins into nested final classes by area: base and
 * project plugins, big-file storage, the Windows remote client, local files, task dispatch, Excel
 * and shapefile parsing, plus log type codes. The nested classes hold only static final String
 * constants, so code refers to a plugin through a constant such as
 * PluginConstants.BigFile.PLUGIN_BF_QUERY rather than a literal. The values are what matter at run
 * time: renaming a field only affects recompiled callers, but changing a value changes the name
 * that every referring caller uses.
 */
package com.synevex.common.framework;

/**
 * 工作流引擎  - 插件参数
 */
public final class PluginConstants {

	/**
	 * 基础插件
	 */
	public final class base_plugin {

		/**
		 * Same value as dp_plugin.PLUGIN_DP_FILE_TASK_DISPATCH_PARA, so both constants name the
		 * same plugin string.
		 */
		public static final String PLUGIN_FILE_TASK_DISPATCH_PARA = "file_task_dispatch";  //插件名称

	}
	
	/**
	 * 项目中使用的通用插件
	 */
	public final class dp_plugin {

		public static final String PLUGIN_DP_FILE_TASK_DISPATCH_PARA = "file_task_dispatch";  //插件名称
		public static final String PLUGIN_DP_UPLOAD_PARA = "dp_uplaod_para";  //插件名称
		
		public static final String PLUGIN_DP_LOCALFILE_MKDIR_TO_BIGFILE = "dp_localfile_mkdir_to_bigfile"; //创建目录
		public static final String PLUGIN_DP_LOCALFILE_READ_DIR = "dp_localfile_read_dir"; // 本地文件目录读取插件
		public static final String PLUGIN_DP_FILESYSTEM_READ_FILE = "dp_filesystem_read_file"; //服务器文件目录读取文件信息插件
		public static final String PLUGIN_DP_LOCALFILE_TO_BIGFILE = "dp_localfile_to_bigfile"; //本地文件上传到云端
		
		public static final String PLUGIN_DP_BIGFILE_TO_LOCALFILE = "dp_bigfile_to_localfile"; //云端文件下载到本地
		
	}
	
	public final class BigFile{
		
		public static final String PLUGIN_BF_QUERY = "bigfile_query";  //bigfile 查询
		
		public static final String PLUGIN_BF_MK_DIR = "bigfile_mk_dirs";  //bigfile  创建目录
		public static final String PLUGIN_BF_LOCAL_TO_BF = "local_to_bigfile";  //将本地文件上传到Big file
		public static final String PLUGIN_BF_WIN_TO_BF = "win_to_bigfile";  //下载window client 文件到bigfile中
		public static final String PLUGIN_BF_DIR_QUERY = "bigfile_dir_query"; // 文件夹查询
		
	}
	
	public final class WinRemote{
		
		public static final String PLUGIN_WIN_READ= "win_remote_read";  //读取Win Client 端文件
		public static final String PLUGIN_WIN_BF_TO_WIN= "big_file_to_win_remote";  //从大云存储中把文件上传到Client端
	}
	
	/**
	 * Holds two naming schemes for local-file plugins, PLUG_ fields with unprefixed values and
	 * PLUGIN_ fields with lf_-prefixed values; the values differ, so they name distinct plugins.
	 */
	public final class locafile {
		public static final String PLUG_LOCALFILE_READ_DIR = "localfile_read_dir";  //读取本地文件目录信息 
		
		public static final String PLUG_LOCALFILE_CREATE_DIR_TO_BIGFILE = "localfile_create_dir_to_bigfile"; //创建目录
		public static final String PLUG_LOCALFILE_UPLOAD_TO_BIGFILE = "localfile_upload_to_bigfile";  //本地文件上传
		
		//本地文件相关插件名称  Local file plugin
		public static final String PLUGIN_LOCALFILE_BIGFILE_TO_LOCAL = "lf_bigfile_to_local";  //从大云上下载到本地
		public static final String PLUGIN_LOCAL_READ = "lf_local_read"; //读取本地文件
		
	}
	
	public final class Task{		
				
		public static final String PLUGIN_TASK_DB = "db_dispather";  //数据库到数据库传输文件
		public static final String PLUGIN_TASK_FILE = "file_dispather";  //本地到本地，数据库到本地等复杂场景
		
	}
	
	public final class Excel {
		
		public static final String PLUGIN_EXCEL_PARSE_TO_PACK = "excel_to_pack";  //读取Excel文件
		
	}
	
	public final class ShapeFile{
		public static final String PLUGIN_SF_LOCAL_PARSE = "sf_local_parse"; //读取本地shapefile文件
	}
	/**
	 * 日志类型定义
	 */
	public final class LogType {
		/**
		 * These codes are Strings, not ints, so a stored log type must be compared as text, for
		 * example "2".equals(type) for a plugin log.
		 */
		public static final String WF_FLOW_RUN_LOG = "1";
		public static final String WF_FLOW_PLUGIN_LOG = "2";
		public static final String WF_FLOW_NODE_LOG = "3";
	}
}
