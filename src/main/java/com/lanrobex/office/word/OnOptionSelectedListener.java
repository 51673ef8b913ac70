package com.lanrobex.office.word;

/**
 * <p>一个用在{@link ChoiceDialog2}中的接口，用于处理在Choice Dialog中按下选项操作。{@link ChoiceDialog2}中提供具有三个按键选项的对话框。开发者必须设置一个{@link ChoiceDialog2}中创建一个OnOptionSelectedListener实例
 * 以处理对话框的按键选择操作。
 *
 */
public interface OnOptionSelectedListener {

	/**
	 * 当Choice Dialog中的按键被按下时调用
	 * @param option {@link ChoiceDialog2}中按键的索引。0, 1或2 分别表示首、中、尾三个按键。
	 */
	public void onOptionSelected(int option);
}
