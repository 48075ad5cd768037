package s.b.c.w;

/**
 * 获取广告设置的回调
 */
public interface IGetAdSettingNotifier {
	public void getAdSettingSuccess();

	public void getAdSettingFailed();
}
