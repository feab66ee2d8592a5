// Stand-in for the Baidu search SDK's MKSuggestionResult (not the real one): the answer to a suggestion search,
// named by MKSearchListener; the stand-in's MKSearch never makes one.
package com.baidu.mapapi.search;

public class MKSuggestionResult
{
}
