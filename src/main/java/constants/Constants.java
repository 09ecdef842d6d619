/*
 * Gathers request URL parts: BASE is the API root and each path constant is appended to it, as
 * FwItemFragment does with APPSERVICE followed by an id and page query. IMAGE holds a root with no
 * API path.
 */
package constants;

public class Constants {
   public static  final  String IMAGE="https://www.gov-procurement.example";

   public static  final  String BASE="https://www.gov-procurement.example/api/v1";
   public static  final  String EXPERT= "/appExpert.do";
   public static  final  String SUPPLIER= "/appSupplier.do";
   public static  final  String APPSERVICE= "/appService.do";
   public static  final  String APPDATAILSBYID= "/appDatailsById.do";
   public static  final  String SEARCH= "/search.do";
   public static  final  String INDEX= "/indexNews.do";
   public static  final  String INDEXLIST= "/indexList.do";
   public static  final  String NOTICE= "/announcement.do";
   public static  final  String ANNOUNCEMENTLIST= "/announcementList.do";
}
