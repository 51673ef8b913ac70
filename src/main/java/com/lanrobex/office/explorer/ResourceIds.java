/*
 * Holds Android resource ids from the generated R class under names the explorer uses: five
 * example files, then new-document templates, most paired with a preview image. Each field only
 * copies an id, so the class has no state or behaviour beyond these constants and cannot be
 * instantiated through any shown path.
 */
package com.lanrobex.office.explorer;

import com.dydstud.docs.R;

/**
 * Raw resources of the explorer: the example files copied at first start, the new-document
 * templates and their thumbnails.
 */
public final class ResourceIds {

	/**
	 * The example constants point into res/raw; renaming or removing one of those files changes R,
	 * so the matching line here fails at compile time rather than at runtime.
	 */
	public static final int EXAMPLE_DOCX = R.raw.example_docx;
	public static final int EXAMPLE_XLSX = R.raw.example_xlsx;
	public static final int EXAMPLE_PPT = R.raw.example_ppt;
	public static final int EXAMPLE_PDF = R.raw.example_pdf;
	public static final int EXAMPLE_CHM = R.raw.example_chm;

	/**
	 * One blank thumbnail serves the two blank templates declared right after it, which have no
	 * thumbnails of their own.
	 */
	public static final int blankThumbnail = R.drawable.thumb_blank;
	public static final int blankDocxTemplate = R.raw.word07;
	public static final int blankXlsTemplate = R.raw.excel03;
	/**
	 * From here on each template follows its thumbnail, a drawable and a raw file sharing a name
	 * stem; keeping the pairs adjacent and matched is the only link between them, since nothing in
	 * this class ties them together.
	 */
	public static final int coverLetterThumbnail = R.drawable.thumb_cover_letter;
	public static final int coverLetterTemplate = R.raw.template_cover_letter;
	public static final int officialDocumentThumbnail = R.drawable.thumb_official_document;
	public static final int officialDocumentTemplate = R.raw.template_official_document;
	public static final int reportThumbnail = R.drawable.thumb_report;
	public static final int reportTemplate = R.raw.template_report;
	public static final int resumeThumbnail = R.drawable.thumb_resume;
	public static final int resumeTemplate = R.raw.template_resume;
	/**
	 * The Zh pairs are separate ids from the similarly named pairs above, so each language's file
	 * is its own resource.
	 */
	public static final int introductionLetterZhThumbnail = R.drawable.thumb_introduction_letter_zh;
	public static final int introductionLetterZhTemplate = R.raw.template_introduction_letter_zh;
	public static final int letterZhThumbnail = R.drawable.thumb_letter_zh;
	public static final int letterZhTemplate = R.raw.template_letter_zh;
	public static final int reportZhThumbnail = R.drawable.thumb_report_zh;
	public static final int reportZhTemplate = R.raw.template_report_zh;
	public static final int resumeZhThumbnail = R.drawable.thumb_resume_zh;
	public static final int resumeZhTemplate = R.raw.template_resume_zh;
	/**
	 * The remaining pairs keep the thumbnail-then-template order to the end of the class.
	 */
	public static final int businessTripItineraryThumbnail = R.drawable.thumb_business_trip_itinerary;
	public static final int businessTripItineraryTemplate = R.raw.template_business_trip_itinerary;
	public static final int businessBudgetThumbnail = R.drawable.thumb_business_budget;
	public static final int businessBudgetTemplate = R.raw.template_business_budget;
	public static final int controlChartThumbnail = R.drawable.thumb_control_chart;
	public static final int controlChartTemplate = R.raw.template_control_chart;
	public static final int dueDiligenceThumbnail = R.drawable.thumb_due_diligence;
	public static final int dueDiligenceTemplate = R.raw.template_due_diligence;
	public static final int dutySchedulesThumbnail = R.drawable.thumb_duty_schedules;
	public static final int dutySchedulesTemplate = R.raw.template_duty_schedules;
	public static final int equityAnalysisThumbnail = R.drawable.thumb_equity_analysis;
	public static final int equityAnalysisTemplate = R.raw.template_equity_analysis;
	public static final int financialStatementsThumbnail = R.drawable.thumb_financial_statements;
	public static final int financialStatementsTemplate = R.raw.template_financial_statements;
	public static final int invoiceThumbnail = R.drawable.thumb_invoice;
	public static final int invoiceTemplate = R.raw.template_invoice;
	public static final int personalBudgetThumbnail = R.drawable.thumb_personal_budget;
	public static final int personalBudgetTemplate = R.raw.template_personal_budget;
}
