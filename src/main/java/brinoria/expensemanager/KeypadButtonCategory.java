package brinoria.expensemanager;

/**
 * Enum which categorizes the keypad buttons
 */
public enum KeypadButtonCategory 
{
	/**
	 * Declaration order fixes each category's ordinal, so reordering changes ordinal values.
	 */
	MEMORYBUFFER, NUMBER, OPERATOR, DUMMY, CLEAR, RESULT, OTHER;
}
