/*
 * Builds and strips the sort part of a search query: getSortParam maps a numeric choice to an
 * "&O=..." fragment, and removeSortParam takes such a fragment back out of a category string.
 */
package br.com.miroro.ui.search;

public class SearchOrder {
    public SearchOrder() {    }


    /**
     * 1 and 2 sort by price ascending and descending, and 4 and 5 by name. Any other value,
     * including 0 or 3, falls back to top sale, so getSortParam(3) returns
     * "&O=OrderByTopSaleDESC".
     */
    public String getSortParam(int sort) {
        return sort == 1 ? "&O=OrderByPriceASC" :
            sort == 2 ? "&O=OrderByPriceDESC" :
                sort == 4 ? "&O=OrderByNameASC" :
            sort == 5 ? "&O=OrderByNameDESC" : "&O=OrderByTopSaleDESC";
    }

    public String removeSortParam(String category) {

        // A null category is returned unchanged.
        if(category != null){
            if(category.contains("O=OrderBy")){
                // Only the first fragment that matches, in this order, is removed, along with
                // every repeat of it. "O=OrderBy" without a leading "&" passes the outer check but
                // is left in place.
                if(category.contains("&O=OrderByPriceASC")){
                    category = category.replace("&O=OrderByPriceASC", "");
                }else if(category.contains("&O=OrderByPriceDESC")){
                    category = category.replace("&O=OrderByPriceDESC", "");
                }else if(category.contains("&O=OrderByNameASC")){
                    category = category.replace("&O=OrderByNameASC", "");
                }else if(category.contains("&O=OrderByNameDESC")){
                    category = category.replace("&O=OrderByNameDESC", "");
                }else if(category.contains("&O=OrderByTopSaleDESC")){
                    category = category.replace("&O=OrderByTopSaleDESC", "");
                }
            }
        }
        return category;
    }
}
