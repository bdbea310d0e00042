/*
 * Stand-in data for the map, search and location services: a small table of known places. The
 * Baidu stand-ins and the stand-in weather server answer from it.
 */
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public final class Places {

    public static final class Place {
        public final String name, city, district, address;
        public final double lat, lng;

        Place(String name, String city, String district, String address, double lat, double lng) {
            this.name = name;
            this.city = city;
            this.district = district;
            this.address = address;
            this.lat = lat;
            this.lng = lng;
        }

        /** Rough distance in kilometres. */
        public double distanceTo(double lat, double lng) {
            double dy = (this.lat - lat) * 111;
            double dx = (this.lng - lng) * 111 * Math.cos(Math.toRadians(lat));
            return Math.sqrt(dx * dx + dy * dy);
        }
    }

    public static final List<Place> ALL = Arrays.asList(
            new Place("天安门", "北京市", "东城区", "北京市东城区东长安街", 39.9087, 116.3975),
            new Place("故宫博物院", "北京市", "东城区", "北京市东城区景山前街4号", 39.9163, 116.3972),
            new Place("王府井", "北京市", "东城区", "北京市东城区王府井大街", 39.9149, 116.4109),
            new Place("三里屯", "北京市", "朝阳区", "北京市朝阳区三里屯路", 39.9361, 116.4548),
            new Place("中关村", "北京市", "海淀区", "北京市海淀区中关村大街", 39.9834, 116.3162),
            new Place("颐和园", "北京市", "海淀区", "北京市海淀区新建宫门路19号", 39.9999, 116.2755),
            new Place("北京西站", "北京市", "丰台区", "北京市丰台区莲花池东路118号", 39.8946, 116.3220),
            new Place("外滩", "上海市", "黄浦区", "上海市黄浦区中山东一路", 31.2400, 121.4900),
            new Place("人民广场", "上海市", "黄浦区", "上海市黄浦区人民大道", 31.2304, 121.4737),
            new Place("陆家嘴", "上海市", "浦东新区", "上海市浦东新区陆家嘴环路", 31.2397, 121.4998),
            new Place("徐家汇", "上海市", "徐汇区", "上海市徐汇区肇嘉浜路", 31.1950, 121.4370),
            new Place("广州塔", "广州市", "海珠区", "广州市海珠区阅江西路222号", 23.1065, 113.3245),
            new Place("天河体育中心", "广州市", "天河区", "广州市天河区天河路299号", 23.1375, 113.3245),
            new Place("北京路", "广州市", "越秀区", "广州市越秀区北京路", 23.1250, 113.2700),
            new Place("市民中心", "深圳市", "福田区", "深圳市福田区福中三路", 22.5431, 114.0579),
            new Place("世界之窗", "深圳市", "南山区", "深圳市南山区深南大道9037号", 22.5367, 113.9737),
            new Place("西湖", "杭州市", "西湖区", "杭州市西湖区龙井路1号", 30.2590, 120.1300),
            new Place("天府广场", "成都市", "青羊区", "成都市青羊区人民南路一段", 30.6574, 104.0657),
            new Place("黄鹤楼", "武汉市", "武昌区", "武汉市武昌区蛇山西山坡特1号", 30.5450, 114.3030),
            new Place("钟楼", "西安市", "碑林区", "西安市碑林区东大街", 34.2610, 108.9420),
            new Place("夫子庙", "南京市", "秦淮区", "南京市秦淮区贡院街152号", 32.0200, 118.7880),
            new Place("天津站", "天津市", "河北区", "天津市河北区新纬路1号", 39.1360, 117.2100));

    public static Place nearest(double lat, double lng) {
        return near(lat, lng, 1).get(0);
    }

    /** Up to {@code count} places, nearest first. */
    public static List<Place> near(final double lat, final double lng, int count) {
        List<Place> sorted = new ArrayList<>(ALL);
        sorted.sort(Comparator.comparingDouble(p -> p.distanceTo(lat, lng)));
        return sorted.subList(0, Math.min(count, sorted.size()));
    }

    /** Places whose name, district or address holds the keyword, in {@code city} unless it is empty or 全国. */
    public static List<Place> search(String keyword, String city) {
        List<Place> found = new ArrayList<>();
        for (Place p : ALL) {
            boolean inCity = city == null || city.isEmpty() || "全国".equals(city) || p.city.startsWith(city) || city.startsWith(p.city);
            if (inCity && (p.name.contains(keyword) || p.district.contains(keyword) || p.address.contains(keyword))) {
                found.add(p);
            }
        }
        return found;
    }
}
