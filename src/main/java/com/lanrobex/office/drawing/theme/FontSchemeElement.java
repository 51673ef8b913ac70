/*
 * Reads a theme's font scheme into the Theme. The majorFont and minorFont children share one
 * run-properties handler, and each typeface that handler reports is stored as major or minor by
 * the order in which it arrives.
 */
package com.lanrobex.office.drawing.theme;

import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler;
import com.lanrobex.office.a.a.a.text.RunFillTarget;
import com.lanrobex.office.a.a.a.text.RunProperties;
import com.lanrobex.office.a.a.a.text.RunPropsHandler;
import com.lanrobex.office.drawing.theme2.Theme;

public class FontSchemeElement
  extends ElementHandler
  implements RunFillTarget
{
  Theme theme;
  /**
   * True until the first font is reported; it is never reset, so a second scheme parsed by this
   * instance would store both fonts as minor.
   */
  boolean firstFontSet = true;
  
  public FontSchemeElement(Theme theme)
  {
    super("fontScheme");
    this.theme = theme;
    RunPropsHandler paramHandler = new RunPropsHandler(this);
    this.children = new ChildBinding[] { new ThemeElement("majorFont", paramHandler, true), new ThemeElement("minorFont", paramHandler, true) };
  }
  



  // The first font read is the major font, any later one the minor font.
  @Override
  public void setRunProperties(RunProperties props)
  {
    if (this.firstFontSet) {
      this.theme.setMajorFont(props.typeface);
      this.firstFontSet = false;
    } else { this.theme.setMinorFont(props.typeface);
    }
  }
  @Override
  public Theme getTheme()
  {
    return this.theme;
  }
  

  @Override
  public RunProperties createRunProperties()
  {
    return new RunProperties();
  }
}
