package com.hammera.common.baseUI;

/** Marker of every view of the MVP layer. */
public interface IBaseView {
}
