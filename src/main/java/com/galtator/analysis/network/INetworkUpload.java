package com.galtator.analysis.network;

import com.galtator.analysis.AnalysisConfig;
import com.galtator.analysis.internal.UploadResult;
import com.galtator.analysis.utils.ReportDataSerializer;

/**
 * 网络上传服务接口
 *
 */
public interface INetworkUpload {
	/**
	 * 执行真正的网络交互
	 *
	 * @param config                  analysis配置项
	 * @param reportDataSerializer    序列化过后的数据
	 * @return {@link UploadResult}
	 */
	UploadResult doUpload(AnalysisConfig config, ReportDataSerializer reportDataSerializer);
}
