/*
 * Lists the nineteen calculator keys, and their declaration order is the order KeypadAdapter shows
 * them in the grid, so moving a constant moves its key. Each key carries the label drawn on its
 * button and a category that decides the button's colour.
 */
package brinoria.expensemanager;

/**
 * The calculator's keys in the order the keypad grid shows them, each with its label and
 * category.
 */
public enum KeypadButton {
    C("C", KeypadButtonCategory.CLEAR),
    BACKSPACE("<-", KeypadButtonCategory.CLEAR),
    DIV("\u00f7", KeypadButtonCategory.OPERATOR),
    MULTIPLY("\u00d7", KeypadButtonCategory.OPERATOR),
    SEVEN("7", KeypadButtonCategory.NUMBER),
    EIGHT("8", KeypadButtonCategory.NUMBER),
    NINE("9", KeypadButtonCategory.NUMBER),
    MINUS("-", KeypadButtonCategory.OPERATOR),
    FOUR("4", KeypadButtonCategory.NUMBER),
    FIVE("5", KeypadButtonCategory.NUMBER),
    SIX("6", KeypadButtonCategory.NUMBER),
    PLUS("+", KeypadButtonCategory.OPERATOR),
    ONE("1", KeypadButtonCategory.NUMBER),
    TWO("2", KeypadButtonCategory.NUMBER),
    THREE("3", KeypadButtonCategory.NUMBER),
    /**
     * CALCULATE and OK share the RESULT category, so their buttons get the same colour.
     */
    CALCULATE("=", KeypadButtonCategory.RESULT),
    ZERO("0", KeypadButtonCategory.NUMBER),
    /**
     * The decimal key is the only key here in the OTHER category.
     */
    DECIMAL_SEP(".", KeypadButtonCategory.OTHER),
    OK("OK", KeypadButtonCategory.RESULT);

    private final String text;
    private final KeypadButtonCategory category;

    KeypadButton(String text, KeypadButtonCategory category) {
        this.text = text;
        this.category = category;
    }

    public String getText() {
        return text;
    }

    public KeypadButtonCategory getCategory() {
        return category;
    }
}
