/*
 * Has no fields, so only its type carries meaning.
 */
package com.app.sportydy.function.shopping.bean;

public class MatchBottomData {
}
