/*
 * Builds three-level province, city and area data for an address picker from the bundled
 * province.json asset. readProvinceJson loads the file text. buildProvinceTree parses it with Gson
 * into ProvinceBean objects and derives two nested name lists whose indices line up with the
 * parsed provinces and their cities.
 */
package app.common.support;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbevo.commonbusiness.entity.ProvinceBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProvinceDataLoader {
    /**
     * 生成地址三级
     */
    public static HashMap<String, Object> buildProvinceTree(Context context) {
        // Keys: "province" holds the parsed beans, "city" the city names per province, and "area"
        // the area names per city.
        HashMap<String, Object> holder = new HashMap<>();

        String text = readProvinceJson(context);
        List<ProvinceBean> options1Items = new Gson().fromJson(text, new TypeToken<List<ProvinceBean>>() {
        }.getType());
        ArrayList<ArrayList<String>> provinceItems = new ArrayList<>(); //各省的城市列表
        ArrayList<ArrayList<ArrayList<String>>> cityItems = new ArrayList<>(); //各省各城市的地区列表

        for (int i = 0; i < options1Items.size(); i++) {//遍历省份
            ArrayList<String> cityNameList = new ArrayList<>();
            ArrayList<ArrayList<String>> cityAreaList = new ArrayList<>();
            for (int c = 0; c < options1Items.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String cityName = options1Items.get(i).getCityList().get(c).getName();

                cityNameList.add(cityName);//添加城市
                ArrayList<String> cityArea = new ArrayList<>();//该城市的所有地区列表
                // A city with a null or empty area list gets a single "" entry, so every city has
                // at least one area and picker indices stay aligned. For example, a province with
                // city A (areas x, y) and city B (none) yields areas [[x, y], [""]].
                if (options1Items.get(i).getCityList().get(c).getArea() == null || options1Items.get(i).getCityList().get(c).getArea().size() == 0) {
                    cityArea.add("");
                } else {
                    cityArea.addAll(options1Items.get(i).getCityList().get(c).getArea());
                }
                cityAreaList.add(cityArea);//添加该城市的地区数据
            }

            provinceItems.add(cityNameList);

            cityItems.add(cityAreaList);
        }

        holder.put("province", options1Items);
        holder.put("city", provinceItems);
        holder.put("area", cityItems);

        return holder;
    }

    /**
     * Lines are joined without separators, which is harmless for JSON. The reader uses the
     * platform default charset. On an IOException the stack trace is printed and whatever was read
     * so far, possibly "", is returned.
     */
    public static String readProvinceJson(Context context) {
        StringBuilder sb = new StringBuilder();
        AssetManager assetManager = context.getAssets();

        try (BufferedReader bf = new BufferedReader(
                    new InputStreamReader(assetManager.open("province.json")))) {

            String line;

            while ((line = bf.readLine()) != null) {
                sb.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }
}
