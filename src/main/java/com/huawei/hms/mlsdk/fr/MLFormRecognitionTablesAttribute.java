/*
 * Holds one recognition result as nested classes. The root has a return code and a TablesContent;
 * the content has a table count and a list of tables. Each table has an id, header and footer text
 * and a list of cells, and each cell has its row and column span, its text and four corner points.
 * With the analyzer's Gson, which skips fields without @Expose, each JSON key comes from
 * @SerializedName. Java field names can therefore change freely, while the annotation values fix
 * the output.
 */
package com.huawei.hms.mlsdk.fr;

import com.huawei.hms.ml.common.utils.KeepOriginal;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Save the table content and attributes.
 */
@KeepOriginal
public class MLFormRecognitionTablesAttribute {
    /**
     * Starts as FAILED, so an attribute that is never filled reads as failed.
     */
    @Expose
    @SerializedName(value = "retCode")
    private int retCode = MLFormRecognitionConstant.FAILED;

    /**
     * Null after any failure. Gson leaves null fields out by default, so a failed result carries
     * only retCode.
     */
    @Expose
    @SerializedName(value = "tableContent")
    private TablesContent tablesContent;

    public int getRetCode() {
        return retCode;
    }

    public TablesContent getTablesContent() {
        return tablesContent;
    }

    /**
     * The analyzer sets SUCCESS only after every cell parses, and sets FAILED on any error.
     */
    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    /**
     * The analyzer passes null here on failure.
     */
    public void setTablesContent(TablesContent tablesContent) {
        this.tablesContent = tablesContent;
    }

    /**
     * Save all tables together with their count.
     */
    @KeepOriginal
    public static class TablesContent {
        /**
         * Save the tables count.
         */
        @Expose
        @SerializedName(value = "tableCount")
        private int tableCount;

        /**
         * Save table content and attribute.
         */
        @Expose
        @SerializedName(value = "tables")
        private ArrayList<TableAttribute> tableAttributes;

        /**
         * Returns the stored list itself, so changes made by a caller show in this object.
         */
        public ArrayList<TableAttribute> getTableAttributes() {
            return tableAttributes;
        }

        /**
         * The analyzer always sets 1, matching the single table it adds.
         */
        public int getTableCount() {
            return tableCount;
        }

        /**
         * Keeps the caller's list reference, so later changes to that list show here.
         */
        public void setTableAttributes(ArrayList<TableAttribute> tableAttributes) {
            this.tableAttributes = tableAttributes;
        }

        public void setTableCount(int tableCount) {
            this.tableCount = tableCount;
        }

        /**
         * The content and attribute are saved in the table.
         */
        @KeepOriginal
        public static class TableAttribute {
            /**
             * The analyzer sets 1.
             */
            @Expose
            @SerializedName(value = "tableID")
            private int id;

            /**
             * The analyzer writes a single space here, not empty text.
             */
            @Expose
            @SerializedName(value = "headerInfo")
            private String headerInfo;

            /**
             * As with headerInfo, the analyzer writes a single space.
             */
            @Expose
            @SerializedName(value = "footerInfo")
            private String footerInfo;

            /**
             * Cells appear in the order of the tab-separated fields returned by recognition, and
             * are written under the key tableBody.
             */
            @Expose
            @SerializedName(value = "tableBody")
            private ArrayList<TableCellAttribute> tableCellAttributes;

            public String getFooterInfo() {
                return footerInfo;
            }

            public String getHeaderInfo() {
                return headerInfo;
            }

            public int getId() {
                return id;
            }

            /**
             * Returns the stored list itself, not a copy.
             */
            public ArrayList<TableCellAttribute> getTableCellAttributes() {
                return tableCellAttributes;
            }

            public void setFooterInfo(String footerInfo) {
                this.footerInfo = footerInfo;
            }

            public void setHeaderInfo(String headerInfo) {
                this.headerInfo = headerInfo;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setTableCellAttributes(ArrayList<TableCellAttribute> tableCellAttributes) {
                this.tableCellAttributes = tableCellAttributes;
            }

            /**
             * Save the content and attribute of a table cell.
             */
            @KeepOriginal
            public static class TableCellAttribute {
                /**
                 * cell location information
                 **/
                @Expose
                @SerializedName(value = "startRow")
                private int startRow;

                /**
                 * Taken from the second of the four position numbers.
                 */
                @Expose
                @SerializedName(value = "endRow")
                private int endRow;

                /**
                 * Taken from the third of the four position numbers.
                 */
                @Expose
                @SerializedName(value = "startCol")
                private int startCol;

                /**
                 * Taken from the fourth of the four position numbers.
                 */
                @Expose
                @SerializedName(value = "endCol")
                private int endCol;

                /**
                 * Text content of a cell
                 **/
                @Expose
                @SerializedName(value = "textInfo")
                private String textInfo;

                /**
                 * Four-point coordinates of a cell
                 **/
                @Expose
                @SerializedName(value = "cellCoordinate")
                private TableCellCoordinateAttribute tableCellCoordinateAttribute;

                public int getEndCol() {
                    return endCol;
                }

                public int getEndRow() {
                    return endRow;
                }

                public int getStartCol() {
                    return startCol;
                }

                public int getStartRow() {
                    return startRow;
                }

                /**
                 * Returns the stored coordinate object, so changes to it show in this cell.
                 */
                public TableCellCoordinateAttribute getTableCellCoordinateAttribute() {
                    return this.tableCellCoordinateAttribute;
                }

                public String getTextInfo() {
                    return textInfo;
                }

                public void setEndCol(int endCol) {
                    this.endCol = endCol;
                }

                public void setEndRow(int endRow) {
                    this.endRow = endRow;
                }

                public void setStartCol(int startCol) {
                    this.startCol = startCol;
                }

                public void setStartRow(int startRow) {
                    this.startRow = startRow;
                }

                public void setTableCellCoordinateAttribute(
                    TableCellCoordinateAttribute tableCellCoordinateAttribute) {
                    this.tableCellCoordinateAttribute = tableCellCoordinateAttribute;
                }

                /**
                 * Receives the cell's content field unchanged, including any spaces.
                 */
                public void setTextInfo(String textInfo) {
                    this.textInfo = textInfo;
                }

                /**
                 * Four-point coordinates of the table cell
                 */
                @KeepOriginal
                public static class TableCellCoordinateAttribute {
                    /**
                     * Filled from the eight coordinate numbers in order. For example,
                     * "0,0,10,0,10,5,0,5" puts top-left at (0,0), top-right at (10,0),
                     * bottom-right at (10,5) and bottom-left at (0,5).
                     */
                    @Expose
                    @SerializedName(value = "topLeft_x")
                    private double topLeft_x;

                    @Expose
                    @SerializedName(value = "topLeft_y")
                    private double topLeft_y;

                    @Expose
                    @SerializedName(value = "topRight_x")
                    private double topRight_x;

                    @Expose
                    @SerializedName(value = "topRight_y")
                    private double topRight_y;

                    @Expose
                    @SerializedName(value = "bottomRight_x")
                    private double bottomRight_x;

                    @Expose
                    @SerializedName(value = "bottomRight_y")
                    private double bottomRight_y;

                    @Expose
                    @SerializedName(value = "bottomLeft_x")
                    private double bottomLeft_x;

                    @Expose
                    @SerializedName(value = "bottomLeft_y")
                    private double bottomLeft_y;

                    /**
                     * The accessors use camelCase names while the fields and JSON keys keep the
                     * underscore form. Each accessor reads or writes its matching field directly.
                     */
                    public double getBottomLeftX() {
                        return bottomLeft_x;
                    }

                    public double getBottomLeftY() {
                        return bottomLeft_y;
                    }

                    public double getBottomRightX() {
                        return bottomRight_x;
                    }

                    public double getBottomRightY() {
                        return bottomRight_y;
                    }

                    public double getTopLeftX() {
                        return topLeft_x;
                    }

                    public double getTopLeftY() {
                        return topLeft_y;
                    }

                    public double getTopRightX() {
                        return topRight_x;
                    }

                    public double getTopRightY() {
                        return topRight_y;
                    }

                    public void setBottomLeftX(double bottomLeftX) {
                        this.bottomLeft_x = bottomLeftX;
                    }

                    public void setBottomLeftY(double bottomLeftY) {
                        this.bottomLeft_y = bottomLeftY;
                    }

                    public void setBottomRightX(double bottomRightX) {
                        this.bottomRight_x = bottomRightX;
                    }

                    public void setBottomRightY(double bottomRightY) {
                        this.bottomRight_y = bottomRightY;
                    }

                    /**
                     * The analyzer fills this from the first coordinate number.
                     */
                    public void setTopLeftX(double topLeftX) {
                        this.topLeft_x = topLeftX;
                    }

                    public void setTopLeftY(double topLeftY) {
                        this.topLeft_y = topLeftY;
                    }

                    public void setTopRightX(double topRightX) {
                        this.topRight_x = topRightX;
                    }

                    /**
                     * The analyzer fills this from the fourth coordinate number.
                     */
                    public void setTopRightY(double topRightY) {
                        this.topRight_y = topRightY;
                    }
                }
            }
        }
    }
}
