package com.app.sportydy.function.shopping.bean;

/** Guarantee footer row of the flight recommendations. */
public class RecommendBottomData {
}
