// Stand-in for the Baidu map SDK's PopupClickListener (not the real one): told which bitmap of a
// shown popup was clicked.
package com.baidu.mapapi.map;

public interface PopupClickListener
{

    void onClickedPopup(int index);
}
